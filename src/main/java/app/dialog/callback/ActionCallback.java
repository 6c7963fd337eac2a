/*
 * A callback with one no-argument method, onAction.
 */
package app.dialog.callback;

public interface ActionCallback {
    void onAction();
}
