/*
 * Fans insert, update and delete events out to every registered CallLogListener. Each notify
 * method runs its dispatch method directly when already on the main looper and otherwise posts it
 * to ThreadHandlers.mainHandler, so listeners reached through notify run on the main thread.
 * Listeners live in a copy-on-write set, so they can be added or removed from any thread and a
 * second add of the same listener has no effect.
 */
package calllog.repository;

import android.os.Looper;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import app.callrecorder.service.ThreadHandlers;

import java.util.concurrent.CopyOnWriteArraySet;

public class CallLogListenerDispatcher implements CallLogObservable {
    /**
     * Iteration works on a snapshot, so a listener that removes itself during a callback does not
     * disturb the loop.
     */
    public CopyOnWriteArraySet<CallLogListener> listeners = new CopyOnWriteArraySet<>();

    public void notifyInserted(final CallLogInfo entity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchInserted(entity);
        } else {
            // The posted dispatch runs later and passes the same object, so listeners see its
            // fields as they are at that moment, not at the time of the call.
            ThreadHandlers.mainHandler.post(() -> dispatchInserted(entity));
        }
    }

    @Override
    public void addOnCallLogDataChangedListener(CallLogListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void notifyDeleted(final CallLogInfo entity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchDeleted(entity);
        } else {
            ThreadHandlers.mainHandler.post(() -> dispatchDeleted(entity));
        }
    }

    public void notifyUpdated(final CallLogInfo entity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchUpdated(entity);
        } else {
            ThreadHandlers.mainHandler.post(() -> dispatchUpdated(entity));
        }
    }

    /**
     * A listener that throws stops delivery to the listeners after it in the loop.
     */
    public final void dispatchInserted(CallLogInfo entity) {
        for (CallLogListener listener : listeners) {
            listener.onCallLogInserted(entity);
        }
    }

    public final void dispatchUpdated(CallLogInfo entity) {
        for (CallLogListener listener : listeners) {
            listener.onCallLogUpdated(entity);
        }
    }

    public final void dispatchDeleted(CallLogInfo entity) {
        for (CallLogListener listener : listeners) {
            listener.onCallLogDeleted(entity);
        }
    }

    @Override
    public void removeOnCallLogDataChangedListener(CallLogListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }
}
