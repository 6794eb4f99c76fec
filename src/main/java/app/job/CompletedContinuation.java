package app.job;

import core.UnitValue;
import functions.UnaryFunction;
import runtime.Checks;
import runtime.ConstructorMarker;

final class CompletedContinuation {
    public final Object result;

    public final CancelHandler cancelHandler;

    public final UnaryFunction<Throwable, UnitValue> onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler cancelHandler, UnaryFunction<? super Throwable, UnitValue> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = (UnaryFunction<Throwable, UnitValue>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    // Each set bit of mask replaces the matching argument with null.
    public CompletedContinuation(Object result, CancelHandler cancelHandler, UnaryFunction onCancellation, Object idempotentResume, Throwable cancelCause, int mask, ConstructorMarker marker) {
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 0x10) != 0 ? null : cancelCause);
    }

    // Each set bit of mask keeps the matching value of self instead of the argument.
    public static CompletedContinuation copy$default(CompletedContinuation self, Object result, CancelHandler cancelHandler, UnaryFunction onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
        return self.copy((mask & 1) != 0 ? self.result : result, (mask & 2) != 0 ? self.cancelHandler : cancelHandler, (mask & 4) != 0 ? self.onCancellation : onCancellation, (mask & 8) != 0 ? self.idempotentResume : idempotentResume, (mask & 0x10) != 0 ? self.cancelCause : cancelCause);
    }

    public final CompletedContinuation copy(Object result, CancelHandler cancelHandler, UnaryFunction<? super Throwable, UnitValue> onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final boolean isCancelled() {
        return cancelCause != null;
    }

    public final void invokeHandlers(HandlerInvoker<?> cont, Throwable cause) {
        CancelHandler handler = this.cancelHandler;
        if (handler != null)
            cont.callHandler(handler, cause);
        UnaryFunction<Throwable, UnitValue> invoker = this.onCancellation;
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
        if (!Checks.areEqual(result, that.result))
            return false;
        if (!Checks.areEqual(cancelHandler, that.cancelHandler))
            return false;
        if (!Checks.areEqual(onCancellation, that.onCancellation))
            return false;
        if (!Checks.areEqual(idempotentResume, that.idempotentResume))
            return false;
        if (!Checks.areEqual(cancelCause, that.cancelCause))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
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
