package app.job;

import runtime.Checks;

public abstract class JobNode extends JobBase implements DisposableHandle, IncompleteState {
    public Job job;

    public final Job getJob() {
        Job job = this.job;
        if (job != null) {
            return job;
        }
        Checks.throwUninitialized("job");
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
