// Stand-in for a Firebase Performance module factory: provides the module's Provider of TransportFactory.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory {
    private FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory() {}

    public static javax.inject.Provider<com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory>> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesTransportFactoryProvider());
    }
}
