package app.incall.core;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * A listener that watches phone calls.
 *
 */

public class PhoneStateMonitor {

    public TelephonyManager telephonyManager;
    public CallStateListener listener;
    public Context appContext;
    /* Counter used to skip the first IDLE event */
    public int callCounter;

    public static PhoneStateMonitor instance;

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

    /**
     * Only the application context is kept, so this long-lived instance holds no Activity.
     */
    public PhoneStateMonitor(Context context) {
        listener = new CallStateListener();
        callCounter = 0;
        appContext = context.getApplicationContext();
    }

    /**
     * Turns telephony states into notifier events. State 3 stands for an outgoing call, besides
     * the IDLE, RINGING and OFFHOOK values.
     */
    public class CallStateListener extends PhoneStateListener {
        public int lastState = TelephonyManager.CALL_STATE_IDLE;
        public long startTime;
        public String phoneNumber;

        @Override
        public void onCallStateChanged(int newState, String incomingNumber) {
            super.onCallStateChanged(newState, incomingNumber);

            // The default dialer is queried only from API 23. InCallManager reports the same
            // notifier states from telecom callbacks, and this check keeps them from being sent
            // twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelecomManager telecomManager = (TelecomManager) appContext.getSystemService(
                        Context.TELECOM_SERVICE);
                if (telecomManager != null &&
                        TextUtils.equals(telecomManager.getDefaultDialerPackage(), appContext.getPackageName())) {
                    // Ignores the event when this app is the default dialer.
                    return;
                }
            }

            // This method is called when the call state changes
            if (callCounter == 0 && newState == TelephonyManager.CALL_STATE_IDLE) {
                // Skips the first IDLE event after the listener is registered.
                Log.e("PhoneStateCompat", "First CALL, SKIP !");
                return;
            }

            // Increments the call count, which starts at zero.
            if (callCounter == 0) {
                // The counter goes from 0 to 1 only here. Only the notifier's constructor resets
                // it, so just the first IDLE after registration is dropped.
                callCounter++;
            }
            switch (newState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    lastState = TelephonyManager.CALL_STATE_RINGING;
                    // Records the start time and the phone number.
                    startTime = System.currentTimeMillis();
                    phoneNumber = incomingNumber;
                    // Reports the incoming call state event.
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    lastState = TelephonyManager.CALL_STATE_IDLE;
                    // Reports the end of the call.
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // IDLE straight to OFFHOOK, with no RINGING between, is an outgoing call with
                    // a new start time. After RINGING it is an answered call, and it keeps the
                    // ringing start time and number.
                    if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                        // A direct change from IDLE to OFFHOOK means an outgoing call (state 3).
                        lastState = 3;
                        phoneNumber = incomingNumber;
                        // Records the start time.
                        startTime = System.currentTimeMillis();
                        // Reports the outgoing call state event.
                        CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    } else {
                        // Reports the answered call state event.
                        lastState = TelephonyManager.CALL_STATE_OFFHOOK;
                        CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    }
                    break;
            }
            new StringBuilder("onCallStateChanged-->newCallState:").append(lastState)
                    .append(",phoneNumber:").append(phoneNumber).toString();
        }
    }

}
