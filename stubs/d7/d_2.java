// Stand-in for a Firebase Performance module factory: provides the module's installations.
package d7;

public final class d_2 {
    private d_2() {}

    public static javax.inject.Provider<t6.e_2> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.installations());
    }
}
