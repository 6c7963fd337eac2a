/*
 * Turns telephony call-state callbacks into a reduced state model and passes it to registered
 * CallStateListeners. PhoneListener tracks the current state, number and start time, adding state
 * 3 for off-hook straight from idle. When a callback on Android 9 carries no number, a background
 * task may wait on the shared static lock for a few seconds so NotificationPhoneDetector can
 * supply the number through onNumberResolved, which stores it and calls notifyAll. Idle is then
 * reported from the main handler after the wait; other states are reported at once. The instance
 * is created lazily on first getInstance.
 */
package d.a.a.a.r.notification;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.callrecorder.service.Logger;
import app.callrecorder.service.ThreadHandlers;

import java.util.concurrent.CopyOnWriteArraySet;

public class PhoneStateMonitor {
    /**
     * Shared monitor between onNumberResolved's notifyAll and the timed waits posted by
     * PhoneListener; being static, it is the same for every instance.
     */
    public static final Object lock = new Object();
    public static PhoneStateMonitor instance;
    /**
     * The set ignores duplicate registrations and lets notifyListeners iterate over a snapshot
     * while listeners are added or removed.
     */
    public CopyOnWriteArraySet<CallStateListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Becomes 1 on the first non-idle callback and is never incremented again; while it is 0, idle
     * callbacks are skipped.
     */
    public int stateChangeCount = 0;
    /**
     * Holds the state, number and start time shared between telephony callbacks and
     * onNumberResolved.
     */
    public PhoneListener phoneListener;

    public PhoneStateMonitor(Context context) {
        phoneListener = new PhoneListener();
    }

    /**
     * Static wrapper the delayed idle task uses to reach notifyListeners.
     */
    public static void dispatchState(PhoneStateMonitor monitor, int callState, String phoneNumber, long callStartTime) {
        monitor.notifyListeners(callState, phoneNumber, callStartTime);
    }

    public void registerCallStateListener(CallStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterCallStateListener(CallStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Double-checked creation; the constructor does not use the context, so only which call comes
     * first matters.
     */
    public static PhoneStateMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneStateMonitor.class) {
                if (instance == null) {
                    instance = new PhoneStateMonitor(context);
                }
            }
        }
        return instance;
    }

    // Wakes up the threads waiting for the number shown in the dialer notification
    public void onNumberResolved(String phoneNumber) {
        // An empty number leaves incomingNumber as it was, but waiters are still woken, so they
        // stop waiting early without a number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneListener.incomingNumber = phoneNumber;
        }
        try {
            synchronized (lock) {
                Logger.log("PhoneStateCompat", "Locker notifyAll start.", Log.ERROR);
                // notifyAll wakes every thread in lock.wait, whether it waits on the idle timeout
                // or the ringing and outgoing timeout.
                lock.notifyAll();
                Logger.log("PhoneStateCompat", "Locker notifyAll end.", Log.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallStateListener {
        void onStateChanged(int state, String phoneNumber, long callStartTime);
    }

    /**
     * Listeners run on the calling thread: the telephony callback thread, or the main handler for
     * a delayed idle report.
     */
    public final void notifyListeners(int callState, String phoneNumber, long callStartTime) {
        Logger.log("PhoneStateCompat", "NEW_STATE ::: " + callState + " INCOMING_NUM: " + phoneNumber + " CALL_TIMESTAMP: " + callStartTime, Log.ERROR);

        CopyOnWriteArraySet<CallStateListener> listenersSnapshot = listeners;
        if (listenersSnapshot != null) {
            for (CallStateListener listener : listenersSnapshot) {
                listener.onStateChanged(callState, phoneNumber, callStartTime);
            }
        }
    }

    public class PhoneListener extends PhoneStateListener {
        /**
         * Holds the TelephonyManager idle, ringing or off-hook constant, or 3 for an outgoing
         * call.
         */
        public int callState = TelephonyManager.CALL_STATE_IDLE;
        public String incomingNumber;
        public long callStartTime;

        @Override
        public void onCallStateChanged(int newState, String phoneNumber) {
            super.onCallStateChanged(newState, phoneNumber);
            Log.e("PhoneStateCompat", "OLD_STATE ::: " + newState + " INCOMING_NUM: " + phoneNumber);
            // An idle callback while stateChangeCount is 0 is dropped without updating any state,
            // so no idle is reported before a call has been seen.
            if (stateChangeCount == 0 && newState == TelephonyManager.CALL_STATE_IDLE) {
                Log.e("PhoneStateCompat", "First CALL, SKIP !");
                return;
            }
            if (stateChangeCount == 0) {
                stateChangeCount++;
            }

            int lastState = callState;
            switch (newState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    callState = TelephonyManager.CALL_STATE_RINGING;
                    // A call starting from idle (ringing here, outgoing below) drops the previous
                    // call's number even when this callback carries none, so it is waited for.
                    if (lastState == TelephonyManager.CALL_STATE_IDLE || !TextUtils.isEmpty(phoneNumber)) {
                        incomingNumber = phoneNumber;
                    }
                    callStartTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                        // 3: off-hook straight from idle, i.e. an outgoing call
                        callState = 3;
                        incomingNumber = phoneNumber;
                        callStartTime = System.currentTimeMillis();
                    } else {
                        // Off-hook after ringing is an answered incoming call; the number and
                        // start time kept from ringing stay unchanged.
                        callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle does not clear incomingNumber or callStartTime, so listeners receive
                    // the finished call's values.
                    callState = TelephonyManager.CALL_STATE_IDLE;

                    break;
                default:
                    break;
            }
            // Waiting applies only on API 28 when this callback carries no number; in every other
            // case the state is reported at once.
            boolean phoneNumberNeeded = (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) && TextUtils.isEmpty(phoneNumber);

            if (phoneNumberNeeded) {
                int state = callState;
                // On API 28 with an empty callback number: ringing or outgoing is reported at
                // once, then a background task waits on lock for up to 3 s, or 5 s on the brand
                // named below; off-hook after ringing is reported at once; idle with no stored
                // number waits up to 2 s before reporting.
                if (state != TelephonyManager.CALL_STATE_RINGING && state != 3) {
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (TextUtils.isEmpty(incomingNumber)) {
                            // Give the notification listener time to supply the number before reporting idle
                            ThreadHandlers.postDbTask(() -> {
                                synchronized (lock) {
                                    try {
                                        Logger.log("PhoneStateCompat", "IDLE Locker wait start.", Log.ERROR);
                                        // Returns after 2000 ms or when onNumberResolved calls
                                        // notifyAll, whichever comes first.
                                        lock.wait(2000);
                                        Logger.log("PhoneStateCompat", "IDLE Locker wait end.", Log.ERROR);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If callState moved away from idle during the wait, this idle
                                // report is dropped.
                                if (callState != TelephonyManager.CALL_STATE_IDLE) {
                                    return;
                                }
                                // The fields are read when the main-thread task runs, so a number
                                // set by onNumberResolved during the wait is included.
                                ThreadHandlers.mainHandler.post(() -> dispatchState(PhoneStateMonitor.this, callState, incomingNumber, callStartTime));
                            });
                        } else {
                            notifyListeners(callState, incomingNumber, callStartTime);
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        notifyListeners(state, incomingNumber, callStartTime);
                    }
                } else {
                    // Ringing and outgoing states are reported before any number arrives; the wait
                    // task that follows reports nothing itself, so a number resolved later appears
                    // only in the next state's report.
                    notifyListeners(callState, incomingNumber, callStartTime);
                    ThreadHandlers.postDbTask(() -> {
                        synchronized (lock) {
                            try {
                                Logger.log("PhoneStateCompat", "COMING Locker wait start.", Log.ERROR);
                                lock.wait("samsung".equalsIgnoreCase(Build.BRAND) || "samsung".equalsIgnoreCase(Build.MANUFACTURER) ? 5000L : 3000L);
                                Logger.log("PhoneStateCompat", "COMING Locker wait end.", Log.ERROR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                notifyListeners(callState, incomingNumber, callStartTime);
            }
        }
    }
}
