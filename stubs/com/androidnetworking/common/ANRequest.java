// Stand-in for Fast Android Networking's ANRequest and its GET/POST builders: run with OkHttp, answers on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ANRequest implements Runnable, Comparable<ANRequest> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicLong SEQ = new AtomicLong();

    private final Object tag;
    private final Priority priority;
    private final long seq = SEQ.incrementAndGet();
    private final OkHttpClient client;
    private final Request request;
    private volatile boolean cancelled;
    private volatile Call call;
    private JSONObjectRequestListener jsonListener;
    private StringRequestListener stringListener;

    ANRequest(String url, Object tag, Priority priority, OkHttpClient client, RequestBody body, boolean noCache) {
        this.tag = tag;
        this.priority = priority;
        this.client = client;
        Request.Builder b = new Request.Builder().url(url);
        if (body != null) b.post(body);
        if (noCache) b.cacheControl(CacheControl.FORCE_NETWORK);
        request = b.build();
    }

    public static class PostRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private OkHttpClient client = CLIENT;
        private JSONObject body;
        private boolean noCache;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject json) {
            body = json;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder doNotCacheResponse() {
            noCache = true;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            // A post with no JSON body sends the text null as JSON here, where the library sends
            // an empty form body.
            return new ANRequest(url, tag, priority, client, RequestBody.create(String.valueOf(body),
                    MediaType.get("application/json; charset=utf-8")), noCache);
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private boolean noCache;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder doNotCacheResponse() {
            noCache = true;
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            // Always uses the shared client: unlike the library's GET builder, this one has no
            // setOkHttpClient.
            return new ANRequest(url, tag, priority, CLIENT, null, noCache);
        }
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        jsonListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public void getAsString(StringRequestListener listener) {
        stringListener = listener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
        ANRequestQueue.getInstance().finish(this);
    }

    @Override
    public int compareTo(ANRequest o) {
        int c = o.priority.compareTo(priority);
        return c != 0 ? c : Long.compare(seq, o.seq);
    }

    @Override
    public void run() {
        if (cancelled) return;
        Object result;
        try {
            call = client.newCall(request);
            try (Response response = call.execute()) {
                String text = response.body().string();
                if (!response.isSuccessful())
                    result = new ANError("HTTP " + response.code() + ": " + text, null);
                else result = jsonListener != null ? new JSONObject(text) : text;
            }
        } catch (Exception e) {
            result = new ANError(String.valueOf(e.getMessage()), e);
        } finally {
            ANRequestQueue.getInstance().finish(this);
        }
        if (cancelled) return;
        final Object answer = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) return;
            if (answer instanceof ANError) {
                if (jsonListener != null) jsonListener.onError((ANError) answer);
                else stringListener.onError((ANError) answer);
            } else if (jsonListener != null) jsonListener.onResponse((JSONObject) answer);
            else stringListener.onResponse((String) answer);
        });
    }
}
