// Stand-in for Firebase Performance's Dagger module: hands out what the tracer is built from.
package com.google.firebase.perf.injection.modules;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebasePerformanceModule {
    private final FirebaseApp app;
    private final Provider<RemoteConfigComponent> remoteConfig;
    private final FirebaseInstallationsApi installations;
    private final Provider<TransportFactory> transport;

    public FirebasePerformanceModule(FirebaseApp app, FirebaseInstallationsApi installations, Provider<RemoteConfigComponent> remoteConfig, Provider<TransportFactory> transport) {
        this.app = app;
        this.installations = installations;
        this.remoteConfig = remoteConfig;
        this.transport = transport;
    }

    FirebaseApp providesFirebaseApp() {
        return app;
    }

    Provider<RemoteConfigComponent> providesRemoteConfigComponent() {
        return remoteConfig;
    }

    FirebaseInstallationsApi providesFirebaseInstallations() {
        return installations;
    }

    Provider<TransportFactory> providesTransportFactoryProvider() {
        return transport;
    }

    RemoteConfigManager providesRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    ConfigResolver providesConfigResolver() {
        return ConfigResolver.getInstance();
    }

    SessionManager providesSessionManager() {
        return SessionManager.getInstance();
    }
}
