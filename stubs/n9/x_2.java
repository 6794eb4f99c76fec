// Stand-in for the HTTP client and its builder, backed by OkHttp.
package n9;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class x_2 {
    public final OkHttpClient client;

    public x_2() {
        this(new OkHttpClient());
    }

    x_2(OkHttpClient client) {
        this.client = client;
    }

    public Builder w() {
        return new Builder(client.newBuilder());
    }

    public static class Builder {
        private final OkHttpClient.Builder b;

        Builder(OkHttpClient.Builder b) {
            this.b = b;
        }

        public Builder d(long t, TimeUnit unit) {
            b.connectTimeout(t, unit);
            return this;
        }

        public Builder e(long t, TimeUnit unit) {
            b.readTimeout(t, unit);
            return this;
        }

        public Builder f(long t, TimeUnit unit) {
            b.writeTimeout(t, unit);
            return this;
        }

        public x_2 b() {
            return new x_2(b.build());
        }
    }
}
