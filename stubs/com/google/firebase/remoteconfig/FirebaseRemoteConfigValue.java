// Stand-in for Firebase Remote Config's value: read as a number or as text.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public long asLong() {
        String v = value.trim();
        return v.isEmpty() ? 0L : Long.parseLong(v);
    }

    public String asString() {
        return value;
    }
}
