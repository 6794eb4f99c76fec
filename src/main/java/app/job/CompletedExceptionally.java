/*
 * Holds a failure cause together with a handled flag that can move from unhandled to handled once.
 * The move is an atomic compare-and-set on a volatile int, so only one caller across threads can
 * claim it.
 */
package app.job;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CompletedExceptionally {
    /**
     * The updater finds _handled by this name string and needs it to be a volatile int field.
     */
    private static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");
    public final Throwable cause;
    private volatile int _handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    // Bit 2 of mask makes handled default to false.
    public CompletedExceptionally(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        this(cause, (mask & 2) != 0 ? false : handled);
    }

    public final boolean isHandled() {
        return handledUpdater.get(this) != 0;
    }

    public final boolean makeHandled() {
        // Only the first caller to move the flag from 0 to 1 gets true; later calls, or calls on a
        // record created as handled, get false.
        return handledUpdater.compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return DebugNames.simpleName(this) + '[' + cause + ']';
    }
}
