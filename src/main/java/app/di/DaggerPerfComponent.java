/*
 * Builds a FirebasePerformance object from a FirebasePerformanceModule through
 * dependency-injection providers. The Builder requires the module, and the private constructor
 * passes it to initialize, which creates one provider per dependency and then the
 * FirebasePerformance provider that draws on them. getTracer returns the instance from that
 * provider, which is created on first use and reused afterwards.
 */
package app.di;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.FirebasePerformance_Factory;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesConfigResolverFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseAppFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesSessionManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPerfComponent implements PerfComponent {
  private Provider<FirebaseApp> firebaseAppProvider;

  private Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigComponentProvider;

  private Provider<FirebaseInstallationsApi> installationsProvider;

  private Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactoryProvider;

  private Provider<RemoteConfigManager> remoteConfigManager;

  private Provider<ConfigResolver> configResolverProvider;

  private Provider<SessionManager> sessionManager;

  private Provider<FirebasePerformance> firebasePerformanceProvider;

  /**
   * Reached only through Builder.build, which has already checked that the module is non-null.
   */
  private DaggerPerfComponent(FirebasePerformanceModule appModule) {
    initialize(appModule);
  }

  /**
   * Use by chaining setAppModule and then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The seven providers must be assigned before firebasePerformanceProvider, built from them
   * as inputs. Reordering would pass null fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(FirebasePerformanceModule appModule) {
    // Each of these factories obtains its value from the given module.
    this.firebaseAppProvider = FirebasePerformanceModule_ProvidesFirebaseAppFactory.create(appModule);
    this.remoteConfigComponentProvider = FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory.create(appModule);
    this.installationsProvider = FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory.create(appModule);
    this.transportFactoryProvider = FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory.create(appModule);
    this.remoteConfigManager = FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory.create(appModule);
    this.configResolverProvider = FirebasePerformanceModule_ProvidesConfigResolverFactory.create(appModule);
    this.sessionManager = FirebasePerformanceModule_ProvidesSessionManagerFactory.create(appModule);
    // DoubleCheck.provider memoizes the factory: the first get builds FirebasePerformance, and
    // later calls from any thread return that same object.
    this.firebasePerformanceProvider =
        DoubleCheck.provider(
            FirebasePerformance_Factory.create(
                firebaseAppProvider,
                remoteConfigComponentProvider,
                installationsProvider,
                transportFactoryProvider,
                remoteConfigManager,
                configResolverProvider,
                sessionManager));
  }

  @Override
  public FirebasePerformance getTracer() {
    // The first call triggers construction from the seven input providers; later calls return the
    // cached instance.
    return firebasePerformanceProvider.get();
  }

  public static final class Builder {
    private FirebasePerformanceModule appModule;

    private Builder() {}

    public Builder setAppModule(FirebasePerformanceModule appModule) {
      // Rejects null at once with a NullPointerException instead of failing later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public PerfComponent build() {
      // Throws an IllegalStateException if setAppModule was never called.
      Preconditions.checkBuilderRequirement(appModule, FirebasePerformanceModule.class);
      return new DaggerPerfComponent(appModule);
    }
  }
}
