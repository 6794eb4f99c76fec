// Stand-in for a Firebase Performance module factory: provides the module's remoteConfigManager.
package d7;

public final class f_2 {
    private f_2() {}

    public static javax.inject.Provider<com.google.firebase.perf.config.RemoteConfigManager> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.remoteConfigManager());
    }
}
