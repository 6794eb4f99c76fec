// Stand-in for a Firebase Performance module factory: provides the module's FirebaseInstallationsApi.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory {
    private FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory() {}

    public static javax.inject.Provider<com.google.firebase.installations.FirebaseInstallationsApi> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesFirebaseInstallations());
    }
}
