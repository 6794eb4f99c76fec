/*
 * A pair of abstract cancellation hooks: one takes a Throwable, and the other takes and returns a
 * plain Object.
 */
package app.job;

/**
 * Runs when a continuation is cancelled. invoke takes the cause as the function form of cancel.
 */
public abstract class CancelHandler {
    public abstract void cancel(Throwable cause);

    public abstract Object invoke(Object cause);
}
