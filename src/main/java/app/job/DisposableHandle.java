/*
 * Contract for objects that release what they hold through dispose().
 */
package app.job;

public interface DisposableHandle {
    public void dispose();
}
