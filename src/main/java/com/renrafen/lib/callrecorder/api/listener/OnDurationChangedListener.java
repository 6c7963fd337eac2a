package com.renrafen.lib.callrecorder.api.listener;

/**
 * Called on the main thread about every 100 ms while recording, with the milliseconds since the
 * start.
 */
public interface OnDurationChangedListener {
    void onDurationChanged(long timeInMs);
}
