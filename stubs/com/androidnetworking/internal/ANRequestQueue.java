// Stand-in for Fast Android Networking's ANRequestQueue: runs requests by priority on three threads and finds them by tag.
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ANRequestQueue {
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();
    private final List<ANRequest> running = new ArrayList<>();
    /**
     * The pool has a fixed three threads, where the library sizes its pool from the processor
     * count.
     */
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "android-networking");
        t.setDaemon(true);
        return t;
    });

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    public boolean isRequestRunning(Object tag) {
        synchronized (running) {
            for (ANRequest r : running) if (tag.equals(r.getTag())) return true;
        }
        return false;
    }

    public void cancelRequestWithGivenTag(Object tag) {
        synchronized (running) {
            for (ANRequest r : new ArrayList<>(running)) if (tag.equals(r.getTag())) r.cancel();
        }
    }

    public void addRequest(ANRequest request) {
        synchronized (running) {
            running.add(request);
        }
        pool.execute(request);
    }

    public void finish(ANRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
