/*
 * Immutable record of how a suspended continuation ended: the result value, an optional cancel
 * handler, an optional cancellation callback, an idempotent-resume token and a cancellation cause.
 * Cancellation is read from the cause alone. Updates never modify a record; they go through copy
 * or copy$default, which build a new one. invokeHandlers hands the handler and then the callback
 * to a HandlerInvoker, which makes the actual calls. Equality, hashing and toString cover all five
 * fields, so two records with equal fields are interchangeable.
 */
package app.job;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class CompletedContinuation {
    public final Object result;

    public final CancelHandler cancelHandler;

    public final Function1<Throwable, Unit> onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    /**
     * The wildcard-typed callback is stored through an unchecked cast so the field can later be
     * called with a Throwable argument.
     */
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    // Each set bit of mask replaces the matching argument with null.
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested here, so result is always passed through as given; bits 2, 4, 8
        // and 16 map to the other four fields in declaration order. For example, mask 0x14 nulls
        // onCancellation and cancelCause and keeps the rest.
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 0x10) != 0 ? null : cancelCause);
    }

    // Each set bit of mask keeps the matching value of self instead of the argument.
    public static CompletedContinuation copy$default(CompletedContinuation self, Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
        // Bits 1 through 16 follow field order. For example, mask 0x1E keeps every field of self
        // except result, so only the result changes in the new record.
        return self.copy((mask & 1) != 0 ? self.result : result, (mask & 2) != 0 ? self.cancelHandler : cancelHandler, (mask & 4) != 0 ? self.onCancellation : onCancellation, (mask & 8) != 0 ? self.idempotentResume : idempotentResume, (mask & 0x10) != 0 ? self.cancelCause : cancelCause);
    }

    /**
     * Always returns a fresh instance; the receiver cannot change because every field is final.
     */
    public final CompletedContinuation copy(Object result, CancelHandler cancelHandler, Function1<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    /**
     * A non-null result with a null cause still counts as not cancelled.
     */
    public final boolean isCancelled() {
        return cancelCause != null;
    }

    /**
     * The handler runs before the callback, and each runs only when it is non-null, so any of
     * none, one or both may run. Both calls are delegated to cont together with the same cause.
     */
    public final void invokeHandlers(HandlerInvoker<?> cont, Throwable cause) {
        CancelHandler handler = this.cancelHandler;
        if (handler != null)
            cont.callHandler(handler, cause);
        Function1<Throwable, Unit> invoker = this.onCancellation;
        if (invoker != null)
            cont.callFunction(invoker, cause);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CompletedContinuation))
            return false;
        CompletedContinuation that = (CompletedContinuation) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this side's
        // value.
        if (!Intrinsics.areEqual(result, that.result))
            return false;
        if (!Intrinsics.areEqual(cancelHandler, that.cancelHandler))
            return false;
        if (!Intrinsics.areEqual(onCancellation, that.onCancellation))
            return false;
        if (!Intrinsics.areEqual(idempotentResume, that.idempotentResume))
            return false;
        if (!Intrinsics.areEqual(cancelCause, that.cancelCause))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Computes ((((r*31+c)*31+o)*31+i)*31+e), with a null field counting as 0, so a record
        // with all fields null hashes to 0. It uses the same fields as equals, which keeps equal
        // records at equal hashes.
        int result = (this.result == null ? 0 : this.result.hashCode()) * 31;
        result = (result + (this.cancelHandler == null ? 0 : this.cancelHandler.hashCode())) * 31;
        result = (result + (this.onCancellation == null ? 0 : this.onCancellation.hashCode())) * 31;
        result = (result + (this.idempotentResume == null ? 0 : this.idempotentResume.hashCode())) * 31;
        result = (result + (this.cancelCause == null ? 0 : this.cancelCause.hashCode()));
        return result;
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + result + ", cancelHandler=" + cancelHandler + ", onCancellation=" + onCancellation + ", idempotentResume=" + idempotentResume + ", cancelCause=" + cancelCause + ')';
    }

}
