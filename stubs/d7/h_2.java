// Stand-in for a Firebase Performance module factory: provides the module's transport.
package d7;

public final class h_2 {
    private h_2() {}

    public static javax.inject.Provider<s6.b_2<k3.i_2>> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.transport());
    }
}
