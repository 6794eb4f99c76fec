package app.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import d7.d_2;
import d7.g_2;
import d7.h_2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import k3.i_2;

import p5.f_2;

import t6.e_2;

/**
 * Component that builds a tracer from one app module. Every provider it needs is created once, in
 * initialize, from that module.
 */
public final class DaggerPerfComponent implements PerfComponent {
  private Provider<f_2> settingsProvider;

  private Provider<s6.b_2<c_2>> remoteConfigProvider;

  private Provider<e_2> networkProvider;

  private Provider<s6.b_2<i_2>> remoteConfigSource;

  private Provider<RemoteConfigManager> remoteConfigManager;

  private Provider<com.google.firebase.perf.config.a_2> perfConfigProvider;

  private Provider<SessionManager> sessionManager;

  private Provider<b7.e_2> traceProvider;

  /**
   * Only Builder.build creates instances, so the module is always set before initialize runs.
   */
  private DaggerPerfComponent(d7.a_2 appModule) {
    initialize(appModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The seven providers must be assigned before traceProvider is built, because it receives them
   * as inputs. Reordering would pass null fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(d7.a_2 appModule) {
    this.settingsProvider = d7.c_2.a(appModule);
    this.remoteConfigProvider = d7.e_2.a(appModule);
    this.networkProvider = d_2.a(appModule);
    this.remoteConfigSource = h_2.a(appModule);
    this.remoteConfigManager = d7.f_2.a(appModule);
    this.perfConfigProvider = d7.b_2.a(appModule);
    this.sessionManager = g_2.a(appModule);
    this.traceProvider =
        DoubleCheck.provider(
            b7.g_2.a(
                settingsProvider,
                remoteConfigProvider,
                networkProvider,
                remoteConfigSource,
                remoteConfigManager,
                perfConfigProvider,
                sessionManager));
  }

  @Override
  public b7.e_2 getTracer() {
    return traceProvider.get();
  }

  public static final class Builder {
    private d7.a_2 appModule;

    private Builder() {}

    public Builder setAppModule(d7.a_2 appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * setAppModule must be called before build. The stored module is handed to the component
     * constructor.
     */
    public PerfComponent build() {
      Preconditions.checkBuilderRequirement(appModule, d7.a_2.class);
      return new DaggerPerfComponent(appModule);
    }
  }
}
