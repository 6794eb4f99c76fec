// Stand-in for a Firebase Performance module factory: provides the module's Provider of RemoteConfigComponent.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory {
    private FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory() {}

    public static javax.inject.Provider<com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesRemoteConfigComponent());
    }
}
