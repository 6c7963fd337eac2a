package app.callrecorder.service;

import app.incall.ui.InCallActionManager;

/**
 * Listeners registered with InCallActionManager receive the in-call state as a word ("incoming",
 * "rejected").
 */
public interface CallStateMonitor {

    interface CallStateListener extends InCallActionManager.InCallActionListener {
        void setCallState(String state);
    }
}
