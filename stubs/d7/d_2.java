// Stand-in for a Firebase Performance module factory: provides the module's installations.
package d7;

public final class d_2 {
    private d_2() {}

    public static f8.a_2<t6.e_2> a(a_2 module) {
        return () -> d8.b_2.b(module.installations());
    }
}
