// Stand-in for a Firebase Performance module factory: provides the module's configResolver.
package d7;

public final class b_2 {
    private b_2() {}

    public static f8.a_2<com.google.firebase.perf.config.a_2> a(a_2 module) {
        return () -> d8.b_2.b(module.configResolver());
    }
}
