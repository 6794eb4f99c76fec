/*
 * Every handler call is wrapped so that any Throwable, errors included, comes back as an
 * IllegalStateException whose message is built from this invoker's toString.
 */
package app.job;

import kotlin.jvm.functions.Function1;

/**
 * Calls the cancellation handlers of a continuation. A failing handler is reported with the
 * handler named, wrapping the original exception.
 */
public class HandlerInvoker<T> {
    public void callHandler(CancelHandler handler, Throwable cause) {
        try {
            handler.cancel(cause);
        } catch (Throwable e) {
            // The caught exception is kept as the cause, so the handler's own stack trace survives
            // the wrapping.
            throw new IllegalStateException("Exception in invokeOnCancellation handler for " + this, e);
        }
    }

    public void callFunction(Function1<? super Throwable, ?> function, Throwable cause) {
        try {
            function.invoke(cause);
        } catch (Throwable e) {
            throw new IllegalStateException("Exception in resume onCancellation handler for " + this, e);
        }
    }
}
