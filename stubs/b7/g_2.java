// Stand-in for the Dagger factory of FirebasePerformance: builds a tracer from seven providers.
package b7;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import f8.a_2;
import k3.i_2;
import p5.f_2;
import s6.b_2;

public final class g_2 implements a_2<e_2> {
    private final a_2<f_2> app;
    private final a_2<b_2<c_2>> remoteConfig;
    private final a_2<t6.e_2> installations;
    private final a_2<b_2<i_2>> transport;
    private final a_2<RemoteConfigManager> remoteConfigManager;
    private final a_2<com.google.firebase.perf.config.a_2> configResolver;
    private final a_2<SessionManager> sessionManager;

    private g_2(a_2<f_2> app, a_2<b_2<c_2>> remoteConfig, a_2<t6.e_2> installations, a_2<b_2<i_2>> transport,
            a_2<RemoteConfigManager> remoteConfigManager, a_2<com.google.firebase.perf.config.a_2> configResolver,
            a_2<SessionManager> sessionManager) {
        this.app = app;
        this.remoteConfig = remoteConfig;
        this.installations = installations;
        this.transport = transport;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }

    public static g_2 a(a_2<f_2> app, a_2<b_2<c_2>> remoteConfig, a_2<t6.e_2> installations, a_2<b_2<i_2>> transport,
            a_2<RemoteConfigManager> remoteConfigManager, a_2<com.google.firebase.perf.config.a_2> configResolver,
            a_2<SessionManager> sessionManager) {
        return new g_2(app, remoteConfig, installations, transport, remoteConfigManager, configResolver, sessionManager);
    }

    @Override
    public e_2 get() {
        return new e_2(app.get(), remoteConfig.get(), installations.get(), transport.get(),
                remoteConfigManager.get(), configResolver.get(), sessionManager.get());
    }
}
