/*
 * Creates one process-wide notifier, which registers the PhoneStateMonitor listener for call-state
 * changes with the TelephonyManager once, at construction. State events from that listener and
 * from InCallManager arrive at notifyStateChanged, which passes them to every registered
 * StateChangeListener on the calling thread. The two listener lists each have their own read-write
 * lock and are filled through add methods that ignore duplicates.
 */
package app.incall.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.incall.callback.InCallActivityListener;
import app.incall.callback.StateChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Call state notifier: registers the {@link PhoneStateMonitor} listener with the {@link TelephonyManager}
 * and passes state changes on to the registered listeners.
 * The listener lists are guarded by a {@link ReadWriteLock}.
*/
public class CallStateNotifier {

    public final List<StateChangeListener> stateListeners;

    public ReadWriteLock stateLock;

    public final List<InCallActivityListener> activityListeners;

    public ReadWriteLock activityListenersLock;

    public static volatile CallStateNotifier instance;

    /**
     * Double-checked locking on the volatile field means the constructor, and with it the
     * telephony registration, runs at most once.
     */
    public static CallStateNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (CallStateNotifier.class) {
                if (instance == null) {
                    instance = new CallStateNotifier(context);
                }
            }
        }
        return instance;
    }

    public CallStateNotifier(Context context) {
        stateListeners = new ArrayList<>();
        stateLock = new ReentrantReadWriteLock();

        activityListeners = new ArrayList<>();
        activityListenersLock = new ReentrantReadWriteLock();
        // Starts watching the phone; the counter set to zero makes the first IDLE be skipped.
        PhoneStateMonitor monitor = PhoneStateMonitor.getInstance(context);
        monitor.callCounter = 0;
        try {
            // Any exception thrown while the system service is fetched or the listener is
            // registered is printed and swallowed, so the notifier still exists but may receive no
            // phone-state events.
            if (monitor.telephonyManager == null) {
                monitor.telephonyManager = (TelephonyManager) monitor.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            }
            TelephonyManager telephonyManager = monitor.telephonyManager;
            if (telephonyManager != null) {
                telephonyManager.listen(monitor.listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void notifyStateChanged(int newState, String number, long startTime) {
        // Notifies all listeners of the state change
        stateLock.readLock().lock();
        // Listeners run while this thread holds the read lock, so a listener must not call
        // addStateListener from inside onStateChanged: a ReentrantReadWriteLock cannot upgrade a
        // held read lock to the write lock. Null entries are skipped.
        for (StateChangeListener listener : stateListeners) {

            if (listener == null) {
                continue;
            }
            listener.onStateChanged(newState, number, startTime);
        }
        stateLock.readLock().unlock();
    }


    /**
     * The write lock keeps a notification from iterating while the list changes. A listener
     * already present, judged by equals, is not added a second time.
     */
    public synchronized void addStateListener(StateChangeListener listener) {
        stateLock.writeLock().lock();
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        stateLock.writeLock().unlock();
    }

    /**
     * Follows the same rule as addStateListener: a duplicate is ignored, and the change is made
     * under this list's own write lock.
     */
    public synchronized void addActivityListener(InCallActivityListener listener) {
        activityListenersLock.writeLock().lock();
        if (!activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
        activityListenersLock.writeLock().unlock();
    }
}
