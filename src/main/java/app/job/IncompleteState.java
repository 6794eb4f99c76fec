/*
 * NodeList is the shown implementation: it always reports true and returns itself.
 */
package app.job;

/**
 * State of a job that has not completed: whether it is active and the list of its nodes.
 */
public interface IncompleteState {
    boolean isOnCompletion();

    NodeList getParentList();
}
