/*
 * Tests the job and continuation types and the performance component by building small objects
 * directly, driving them through their public calls and checking the counts, lists, flags and
 * identities left behind. Handlers record their calls into local arrays or lists, so both order
 * and count can be asserted.
 */
package app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import app.di.DaggerPerfComponent;
import app.di.PerfComponent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import kotlin.Unit;
import kotlin.UninitializedPropertyAccessException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JobTest {
    @Test
    public void cancelHandlerDisposesItsHandle() {
        // A one-element array lets the lambda bump a counter that it cannot reassign.
        int[] disposed = {0};
        CancelHandler handler = new DisposeOnCancel(() -> disposed[0]++);
        // Invoking the handler returns Unit and runs the wrapped dispose action exactly once.
        assertSame(Unit.INSTANCE, handler.invoke(new RuntimeException()));
        assertEquals(1, disposed[0]);
    }

    @Test
    public void completedContinuationCallsItsHandlers() {
        List<Object> calls = new ArrayList<>();
        Throwable cause = new RuntimeException("cancelled");
        CancelHandler handler = new DisposeOnCancel(() -> calls.add("disposed"));
        // Built with a cancel cause, so it counts as cancelled. The expected list shows the cancel
        // handler runs first, then the lambda receives the cause.
        CompletedContinuation done = new CompletedContinuation("r", handler, t -> { calls.add(t); return Unit.INSTANCE; }, null, cause);
        assertTrue(done.isCancelled());
        done.invokeHandlers(new HandlerInvoker<>(), done.cancelCause);
        assertEquals(List.of("disposed", cause), calls);
        // mask bits drop the handler and the cause; copy$default keeps the masked fields of self
        CompletedContinuation bare = new CompletedContinuation("r", handler, null, null, cause, 2 | 0x10, null);
        assertNull(bare.cancelHandler);
        assertFalse(bare.isCancelled());
        // Mask 0x1f sets all five argument bits, so every passed value falls back to done's own.
        // The copy therefore equals done even though "x" is passed.
        assertEquals(done, CompletedContinuation.copy$default(done, "x", null, null, null, null, 0x1f, null));
        // a failing handler is reported wrapped
        CompletedContinuation failing = new CompletedContinuation("r", new DisposeOnCancel(() -> { throw new IllegalArgumentException(); }), null, null, cause);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> failing.invokeHandlers(new HandlerInvoker<>(), cause));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void jobNodeRemovesItselfFromItsJob() {
        Job job = new Job();
        // Nodes are listed in the order they were added.
        JobNode a = job.addNode(new JobNode() {}), b = job.addNode(new JobNode() {});
        assertEquals(List.of(a, b), job.getParentList().nodes());
        a.dispose();
        assertEquals(List.of(b), job.getParentList().nodes());
        // A node that is already disposed is gone, so removing it again reports false.
        assertFalse(a.remove());
        b.dispose();
        assertTrue(job.getParentList().nodes().isEmpty());
        // A node never added to a job has no job set, so dispose fails.
        assertThrows(UninitializedPropertyAccessException.class, () -> new JobNode() {}.dispose());
    }

    @Test
    public void completedExceptionallyMarksHandledOnce() {
        CompletedExceptionally failed = new CompletedExceptionally(new RuntimeException(), false);
        // Only the first makeHandled on an unhandled failure returns true.
        assertTrue(failed.makeHandled());
        assertFalse(failed.makeHandled());
        assertTrue(failed.isHandled());
        assertFalse(new CompletedExceptionally(new RuntimeException(), true).makeHandled());
        // Mask 2 drops the passed true, so the handled flag takes its default, which the true
        // result shows is false.
        assertTrue(new CompletedExceptionally(new RuntimeException(), true, 2, null).makeHandled());
    }

    @Test
    public void perfComponentBuildsTracerFromModule() {
        // The application context resolves to the wrapper itself, so the tracer's context can be
        // compared by identity.
        Context context = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        FirebaseInstallationsApi installations = new FirebaseInstallationsApi() {};
        FirebasePerformanceModule module = new FirebasePerformanceModule(new FirebaseApp(context), installations, () -> null, () -> null);
        PerfComponent component = DaggerPerfComponent.builder().setAppModule(module).build();
        FirebasePerformance tracer = component.getTracer();
        assertSame(context, tracer.app.context);
        assertSame(installations, tracer.installations);
        // A second call gives the same tracer, so the component keeps one instance.
        assertSame(tracer, component.getTracer());
        // Building without a module fails.
        assertThrows(IllegalStateException.class, () -> DaggerPerfComponent.builder().build());
    }
}
