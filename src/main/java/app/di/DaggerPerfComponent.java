package app.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import d7.d_2;
import d7.g_2;
import d7.h_2;

import k3.i_2;

import p5.f_2;

import t6.e_2;

/**
 * Component that builds a tracer from one app module. Every provider it needs is created once, in
 * initialize, from that module.
 */
public final class DaggerPerfComponent implements PerfComponent {
  private f8.a_2<f_2> settingsProvider;

  private f8.a_2<s6.b_2<c_2>> remoteConfigProvider;

  private f8.a_2<e_2> networkProvider;

  private f8.a_2<s6.b_2<i_2>> remoteConfigSource;

  private f8.a_2<RemoteConfigManager> remoteConfigManager;

  private f8.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider;

  private f8.a_2<SessionManager> sessionManager;

  private f8.a_2<b7.e_2> traceProvider;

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
        d8.a_2.a(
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
      this.appModule = d8.b_2.b(appModule);
      return this;
    }

    /**
     * setAppModule must be called before build. The stored module is handed to the component
     * constructor.
     */
    public PerfComponent build() {
      d8.b_2.a(appModule, d7.a_2.class);
      return new DaggerPerfComponent(appModule);
    }
  }
}
