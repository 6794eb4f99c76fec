/*
 * Cancel handler whose only effect is to dispose the wrapped handle; the cause is ignored. invoke
 * casts its argument to Throwable and forwards it to cancel.
 */
package app.job;

import kotlin.Unit;

final class DisposeOnCancel extends CancelHandler {
    private final DisposableHandle handle;

    public DisposeOnCancel(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public Object invoke(Object cause) {
        cancel((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public void cancel(Throwable cause) {
        handle.dispose();
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + handle + ']';
    }
}
