// Stand-in for Firebase Performance's config resolver (one per process).
package com.google.firebase.perf.config;

/**
 * Holds no settings; Firebase's resolver answers sampling and other config queries.
 */
public final class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();

    private ConfigResolver() {}

    public static ConfigResolver getInstance() {
        return instance;
    }
}
