/*
 * Callback that receives a single string result code.
 */
package app.canasta;

public interface ResultListener {
    void onResult(String resultCode);
}
