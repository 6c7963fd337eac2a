/*
 * A single callback that reports a call's new state, its number and its start time.
 */
package app.incall.callback;

public interface StateChangeListener {
    void onStateChanged(int state, String number, long startTime);
}
