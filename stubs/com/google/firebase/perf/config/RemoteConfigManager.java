// Stand-in for Firebase Performance's remote config manager (one per process).
package com.google.firebase.perf.config;

/**
 * Holds nothing, unlike Firebase's, which fetches Remote Config values.
 */
public final class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    private RemoteConfigManager() {}

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
