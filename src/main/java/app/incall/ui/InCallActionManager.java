package app.incall.ui;

import app.callrecorder.service.CallStateMonitor.CallStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared registry of in-call listeners; INSTANCE is the one instance used across the app.
 */
public class InCallActionManager {
    /**
     * Copy-on-write lets the notify loops run while listeners add or remove themselves, without
     * ConcurrentModificationException.
     */
    public List<InCallActionListener> listeners = new CopyOnWriteArrayList<>();
    public static final InCallActionManager INSTANCE = new InCallActionManager();

    public interface InCallActionListener{

    }

    public void addOnInCallActionListener(InCallActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnInCallActionListener(InCallActionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Every registered listener must also implement CallStateListener, or this cast throws
     * ClassCastException.
     */
    public void notifyIncoming(){
        for (InCallActionListener listener : listeners) {
            ((CallStateListener) listener).setCallState("incoming");
        }
    }

    public void notifyCallRejected() {

        for (InCallActionListener listener : listeners) {
            ((CallStateListener) listener).setCallState("rejected");
        }
    }

    public void notifyRejected(){
        for (InCallActionListener listener : listeners) {
            ((CallStateListener) listener).setCallState("rejected");
        }
    }
}
