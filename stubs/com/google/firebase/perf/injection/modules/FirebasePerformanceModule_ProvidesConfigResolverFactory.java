// Stand-in for a Firebase Performance module factory: provides the module's ConfigResolver.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesConfigResolverFactory {
    private FirebasePerformanceModule_ProvidesConfigResolverFactory() {}

    /**
     * Returns a lambda provider rather than an instance of this factory class, which is what
     * Dagger's generated create returns.
     */
    public static javax.inject.Provider<com.google.firebase.perf.config.ConfigResolver> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesConfigResolver());
    }
}
