// Stand-in for Firebase Remote Config's value: b() reads it as a number, d() as text.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public long b() {
        String v = value.trim();
        return v.isEmpty() ? 0L : Long.parseLong(v);
    }

    public String d() {
        return value;
    }
}
