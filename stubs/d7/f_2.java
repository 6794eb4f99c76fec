// Stand-in for a Firebase Performance module factory: provides the module's remoteConfigManager.
package d7;

public final class f_2 {
    private f_2() {}

    public static f8.a_2<com.google.firebase.perf.config.RemoteConfigManager> a(a_2 module) {
        return () -> d8.b_2.b(module.remoteConfigManager());
    }
}
