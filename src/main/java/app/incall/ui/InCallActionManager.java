/*
 * Singleton registry of listeners told about call-state changes. notifyIncoming sends
 * CALL_STATE_RINGING, and both rejection methods send CALL_STATE_IDLE. Null listeners are ignored
 * on add and remove. Duplicates are kept and notified once per entry.
 */
package app.incall.ui;

import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InCallActionManager {
    /**
     * Copy-on-write, so a listener can add or remove listeners during a notify; the loop walks a
     * snapshot and never sees the change mid-pass.
     */
    public List<InCallActionListener> listeners = new CopyOnWriteArrayList<>();
    public static final InCallActionManager INSTANCE = new InCallActionManager();

    /**
     * The state is one of the notifier's codes: TelephonyManager.CALL_STATE_* or 3 for outgoing.
     */
    public interface InCallActionListener{
        void afterCallStateChanged(int callState);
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

    public void notifyIncoming(){
        for (InCallActionListener listener : listeners) {
            listener.afterCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
        }
    }

    public void notifyCallRejected() {

        for (InCallActionListener listener : listeners) {
            listener.afterCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    public void notifyRejected(){
        for (InCallActionListener listener : listeners) {
            listener.afterCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
        }
    }
}
