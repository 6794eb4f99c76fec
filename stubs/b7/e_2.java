// Stand-in for FirebasePerformance: the tracer, holding what it was built from.
package b7;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import k3.i_2;
import p5.f_2;
import s6.b_2;

public final class e_2 {
    public final f_2 app;
    public final b_2<c_2> remoteConfig;
    public final t6.e_2 installations;
    public final b_2<i_2> transport;
    public final RemoteConfigManager remoteConfigManager;
    public final com.google.firebase.perf.config.a_2 configResolver;
    public final SessionManager sessionManager;

    public e_2(f_2 app, b_2<c_2> remoteConfig, t6.e_2 installations, b_2<i_2> transport,
            RemoteConfigManager remoteConfigManager, com.google.firebase.perf.config.a_2 configResolver,
            SessionManager sessionManager) {
        this.app = app;
        this.remoteConfig = remoteConfig;
        this.installations = installations;
        this.transport = transport;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }
}
