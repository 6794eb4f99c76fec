// Stand-in for a Firebase Performance module factory: provides the module's remoteConfig.
package d7;

public final class e_2 {
    private e_2() {}

    public static javax.inject.Provider<s6.b_2<com.google.firebase.remoteconfig.c_2>> a(a_2 module) {
        return () -> dagger.internal.Preconditions.checkNotNull(module.remoteConfig());
    }
}
