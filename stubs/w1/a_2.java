// Stand-in for the networking library's request entry point: GET/POST builders run with OkHttp, answers on the main looper.
package w1;

import android.os.Handler;
import android.os.Looper;

import b2.c_2;
import b2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import n9.x_2;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import x1.e_2;

public class a_2 {
    private static final x_2 CLIENT = new x_2();
    private static final List<Request> RUNNING = new ArrayList<>();
    private static final AtomicLong SEQ = new AtomicLong();
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "a_2-net");
        t.setDaemon(true);
        return t;
    });

    public static Post e(String url) {
        return new Post(url);
    }

    public static Get c(String url) {
        return new Get(url);
    }

    public static boolean d(String tag) {
        synchronized (RUNNING) {
            for (Request r : RUNNING) if (tag.equals(r.tag)) return true;
        }
        return false;
    }

    public static void a(String tag) {
        synchronized (RUNNING) {
            for (Request r : new ArrayList<>(RUNNING)) if (tag.equals(r.tag)) r.cancel();
        }
    }

    public static void b(String tag) {
        a(tag);
    }

    public static class Post {
        private final String url;
        private String tag;
        private e_2 priority = e_2.MEDIUM;
        private x_2 client = CLIENT;
        private JSONObject body;
        private boolean noCache;

        Post(String url) {
            this.url = url;
        }

        public Post s(JSONObject json) {
            body = json;
            return this;
        }

        public Post x(String tag) {
            this.tag = tag;
            return this;
        }

        public Post u() {
            noCache = true;
            return this;
        }

        public Post v(x_2 client) {
            this.client = client;
            return this;
        }

        public Post w(e_2 priority) {
            this.priority = priority;
            return this;
        }

        public Request t() {
            return new Request(url, tag, priority, client, RequestBody.create(String.valueOf(body),
                    MediaType.get("application/json; charset=utf-8")), noCache);
        }
    }

    public static class Get {
        private final String url;
        private String tag;
        private e_2 priority = e_2.MEDIUM;
        private boolean noCache;

        Get(String url) {
            this.url = url;
        }

        public Get q() {
            noCache = true;
            return this;
        }

        public Get s(String tag) {
            this.tag = tag;
            return this;
        }

        public Get r(e_2 priority) {
            this.priority = priority;
            return this;
        }

        public Request p() {
            return new Request(url, tag, priority, CLIENT, null, noCache);
        }
    }

    public static class Request implements Runnable, Comparable<Request> {
        final String tag;
        private final e_2 priority;
        private final long seq = SEQ.incrementAndGet();
        private final x_2 client;
        private final okhttp3.Request request;
        private volatile boolean cancelled;
        private volatile Call call;
        private c_2 jsonListener;
        private f_2 stringListener;

        Request(String url, String tag, e_2 priority, x_2 client, RequestBody body, boolean noCache) {
            this.tag = tag;
            this.priority = priority;
            this.client = client;
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
            if (body != null) b.post(body);
            if (noCache) b.cacheControl(CacheControl.FORCE_NETWORK);
            request = b.build();
        }

        public void p(c_2 listener) {
            jsonListener = listener;
            submit();
        }

        public void q(f_2 listener) {
            stringListener = listener;
            submit();
        }

        private void submit() {
            synchronized (RUNNING) {
                RUNNING.add(this);
            }
            POOL.execute(this);
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) c.cancel();
            finish();
        }

        private void finish() {
            synchronized (RUNNING) {
                RUNNING.remove(this);
            }
        }

        @Override
        public int compareTo(Request o) {
            int c = o.priority.compareTo(priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }

        @Override
        public void run() {
            if (cancelled) return;
            Object result;
            try {
                call = client.client.newCall(request);
                try (Response response = call.execute()) {
                    String text = response.body().string();
                    if (!response.isSuccessful())
                        result = new z1.a_2("HTTP " + response.code() + ": " + text, null);
                    else result = jsonListener != null ? new JSONObject(text) : text;
                }
            } catch (Exception e) {
                result = new z1.a_2(String.valueOf(e.getMessage()), e);
            } finally {
                finish();
            }
            if (cancelled) return;
            final Object answer = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cancelled) return;
                if (answer instanceof z1.a_2) {
                    if (jsonListener != null) jsonListener.a((z1.a_2) answer);
                    else stringListener.a((z1.a_2) answer);
                } else if (jsonListener != null) jsonListener.b((JSONObject) answer);
                else stringListener.b((String) answer);
            });
        }
    }
}
