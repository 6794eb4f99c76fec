// Stand-in for a Firebase Performance module factory: provides the module's RemoteConfigManager.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory {
    private FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory() {}

    public static javax.inject.Provider<com.google.firebase.perf.config.RemoteConfigManager> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesRemoteConfigManager());
    }
}
