// Stand-in for a Firebase Performance module factory: provides the module's app.
package d7;

public final class c_2 {
    private c_2() {}

    public static javax.inject.Provider<p5.f_2> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.app());
    }
}
