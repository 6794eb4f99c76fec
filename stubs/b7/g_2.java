// Stand-in for the Dagger factory of FirebasePerformance: builds a tracer from seven providers.
package b7;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import javax.inject.Provider;

import k3.i_2;
import p5.f_2;
import s6.b_2;

public final class g_2 implements Provider<e_2> {
    private final Provider<f_2> app;
    private final Provider<b_2<c_2>> remoteConfig;
    private final Provider<t6.e_2> installations;
    private final Provider<b_2<i_2>> transport;
    private final Provider<RemoteConfigManager> remoteConfigManager;
    private final Provider<com.google.firebase.perf.config.a_2> configResolver;
    private final Provider<SessionManager> sessionManager;

    private g_2(Provider<f_2> app, Provider<b_2<c_2>> remoteConfig, Provider<t6.e_2> installations, Provider<b_2<i_2>> transport,
            Provider<RemoteConfigManager> remoteConfigManager, Provider<com.google.firebase.perf.config.a_2> configResolver,
            Provider<SessionManager> sessionManager) {
        this.app = app;
        this.remoteConfig = remoteConfig;
        this.installations = installations;
        this.transport = transport;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }

    public static g_2 a(Provider<f_2> app, Provider<b_2<c_2>> remoteConfig, Provider<t6.e_2> installations, Provider<b_2<i_2>> transport,
            Provider<RemoteConfigManager> remoteConfigManager, Provider<com.google.firebase.perf.config.a_2> configResolver,
            Provider<SessionManager> sessionManager) {
        return new g_2(app, remoteConfig, installations, transport, remoteConfigManager, configResolver, sessionManager);
    }

    @Override
    public e_2 get() {
        return new e_2(app.get(), remoteConfig.get(), installations.get(), transport.get(),
                remoteConfigManager.get(), configResolver.get(), sessionManager.get());
    }
}
