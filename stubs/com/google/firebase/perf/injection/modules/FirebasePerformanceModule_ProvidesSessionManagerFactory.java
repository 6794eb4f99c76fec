// Stand-in for a Firebase Performance module factory: provides the module's SessionManager.
package com.google.firebase.perf.injection.modules;

public final class FirebasePerformanceModule_ProvidesSessionManagerFactory {
    private FirebasePerformanceModule_ProvidesSessionManagerFactory() {}

    public static javax.inject.Provider<com.google.firebase.perf.session.SessionManager> create(FirebasePerformanceModule module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.providesSessionManager());
    }
}
