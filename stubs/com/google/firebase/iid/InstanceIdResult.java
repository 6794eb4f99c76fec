// Stand-in for Firebase Instance ID's result: the instance token.
package com.google.firebase.iid;

/**
 * A class holding only a token; Firebase's InstanceIdResult is an interface that also gives the
 * instance id.
 */
public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
