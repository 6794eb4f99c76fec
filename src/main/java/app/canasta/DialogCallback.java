/*
 * Callback whose hooks all default to empty, so subclasses override only the dialog buttons they
 * handle.
 */
package app.canasta;

public abstract class DialogCallback {
    public void onClose() {
    }

    public void onPrimary() {
    }

    public void onSecondary() {
    }

    public void onTertiary() {
    }

}
