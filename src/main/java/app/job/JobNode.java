/*
 * Base for job completion nodes. Each node is tied to a Job set through setJob, and disposing the
 * node removes it from that job. It always reports itself as an on-completion state with no parent
 * list.
 */
package app.job;

import kotlin.jvm.internal.Intrinsics;

public abstract class JobNode extends JobBase implements DisposableHandle, IncompleteState {
    public Job job;

    public final Job getJob() {
        Job job = this.job;
        if (job != null) {
            return job;
        }
        // This throws when job was never set, so dispose and toString both need setJob first; the
        // return below never runs.
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    public final void setJob(Job job) {
        this.job = job;
    }

    @Override
    public boolean isOnCompletion() {
        return true;
    }

    @Override
    public NodeList getParentList() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().removeNode(this);
    }

    @Override
    public String toString() {
        return DebugNames.simpleName(this) + "@" + DebugNames.hexAddress(this) + "[job@" + DebugNames.hexAddress(getJob()) + "]";
    }
}
