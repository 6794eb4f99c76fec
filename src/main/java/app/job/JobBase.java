/*
 * Each node starts linked to itself, so a fresh node and an empty head look alike.
 */
package app.job;

/**
 * A node of a job's circular doubly linked list. A lone node links to itself.
 */
public abstract class JobBase {
    JobBase next = this;
    JobBase prev = this;

    /**
     * Splices node between prev and this; called on a head, it appends at the tail.
     */
    final void addBefore(JobBase node) {
        node.prev = prev;
        node.next = this;
        prev.next = node;
        prev = node;
    }

    /**
     * Returns false when the node is already unlinked; after unlinking, the node points to itself
     * again, so a second remove does nothing.
     */
    public final boolean remove() {
        if (next == this)
            return false;
        prev.next = next;
        next.prev = prev;
        next = prev = this;
        return true;
    }
}
