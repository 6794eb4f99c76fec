/*
 * A Job owns one NodeList head, and every method locks on the Job. Adding links a node just before
 * the head, so nodes() lists them in insertion order.
 */
package app.job;

/**
 * A job and the nodes that wait for its completion.
 */
public class Job {
    private final NodeList list = new NodeList();

    public synchronized JobNode addNode(JobNode node) {
        node.setJob(this);
        list.addBefore(node);
        return node;
    }

    public synchronized void removeNode(JobNode node) {
        node.remove();
    }

    public synchronized NodeList getParentList() {
        return list;
    }
}
