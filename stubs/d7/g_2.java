// Stand-in for a Firebase Performance module factory: provides the module's sessionManager.
package d7;

public final class g_2 {
    private g_2() {}

    public static javax.inject.Provider<com.google.firebase.perf.session.SessionManager> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.sessionManager());
    }
}
