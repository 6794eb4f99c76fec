// Stand-in for Firebase Performance's Dagger module: hands out what the tracer is built from.
package d7;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import k3.i_2;
import p5.f_2;
import t6.e_2;
import s6.b_2;

public class a_2 {
    private final f_2 app;
    private final b_2<c_2> remoteConfig;
    private final e_2 installations;
    private final b_2<i_2> transport;

    public a_2(f_2 app, e_2 installations, b_2<c_2> remoteConfig, b_2<i_2> transport) {
        this.app = app;
        this.installations = installations;
        this.remoteConfig = remoteConfig;
        this.transport = transport;
    }

    f_2 app() {
        return app;
    }

    b_2<c_2> remoteConfig() {
        return remoteConfig;
    }

    e_2 installations() {
        return installations;
    }

    b_2<i_2> transport() {
        return transport;
    }

    RemoteConfigManager remoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    com.google.firebase.perf.config.a_2 configResolver() {
        return com.google.firebase.perf.config.a_2.g();
    }

    SessionManager sessionManager() {
        return SessionManager.getInstance();
    }
}
