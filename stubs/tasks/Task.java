// Stand-in for the Play services tasks API: a result that completes once; listeners run on the main looper.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete)
            throw new IllegalStateException("Task is not yet complete");
        if (exception != null)
            throw new RuntimeException(exception);
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete)
            main.post(() -> listener.onComplete(this));
        else
            listeners.add(listener);
        return this;
    }

    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private synchronized void finish(T value, Exception e) {
        if (complete)
            throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = e;
        for (OnCompleteListener<T> listener : listeners)
            main.post(() -> listener.onComplete(this));
        listeners.clear();
    }
}
