// Stand-in for a Firebase Performance module factory: provides the module's remoteConfig.
package d7;

public final class e_2 {
    private e_2() {}

    public static f8.a_2<s6.b_2<com.google.firebase.remoteconfig.c_2>> a(a_2 module) {
        return () -> d8.b_2.b(module.remoteConfig());
    }
}
