// Stand-in for FirebasePerformance: the tracer, holding what it was built from.
package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebasePerformance {
    public final FirebaseApp app;
    public final Provider<RemoteConfigComponent> remoteConfig;
    public final FirebaseInstallationsApi installations;
    public final Provider<TransportFactory> transport;
    public final RemoteConfigManager remoteConfigManager;
    public final ConfigResolver configResolver;
    public final SessionManager sessionManager;

    /**
     * Only stores its arguments, where Firebase's constructor also sets up config and sessions;
     * there is no newTrace or other tracing call here.
     */
    public FirebasePerformance(FirebaseApp app, Provider<RemoteConfigComponent> remoteConfig, FirebaseInstallationsApi installations, Provider<TransportFactory> transport,
            RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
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
