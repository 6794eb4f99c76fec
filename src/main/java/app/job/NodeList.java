/*
 * The list head doubles as the incomplete state of its job: it always reports active and is its
 * own parent list.
 */
package app.job;

import java.util.ArrayList;
import java.util.List;

/**
 * Head of a job's list of nodes.
 */
public final class NodeList extends JobBase implements IncompleteState {
    @Override
    public boolean isOnCompletion() {
        return true;
    }

    @Override
    public NodeList getParentList() {
        return this;
    }

    /**
     * Walks from the first node back round to the head, copying into a fresh list; every non-head
     * element must be a JobNode, or the cast throws.
     */
    public List<JobNode> nodes() {
        List<JobNode> result = new ArrayList<>();
        for (JobBase node = next; node != this; node = node.next)
            result.add((JobNode) node);
        return result;
    }

    @Override
    public String toString() {
        // The text shows every node in list order, so it grows with the list.
        return "List{Active}" + nodes();
    }
}
