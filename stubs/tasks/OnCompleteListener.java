// Stand-in for the Play services tasks API's completion listener.
package tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
