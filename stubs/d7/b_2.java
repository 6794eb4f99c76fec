// Stand-in for a Firebase Performance module factory: provides the module's configResolver.
package d7;

public final class b_2 {
    private b_2() {}

    public static javax.inject.Provider<com.google.firebase.perf.config.a_2> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.configResolver());
    }
}
