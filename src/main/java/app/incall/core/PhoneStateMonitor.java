package app.incall.core;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Um ouvinte que observa as chamadas telefonicas.
 *
 */

public class PhoneStateMonitor {

    public TelephonyManager telephonyManager;
    public CallStateListener listener;
    public Context appContext;
    /* Contador usado para ignorar o primeiro evento IDLE */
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
                TelecomManager tm = (TelecomManager) appContext.getSystemService(
                        Context.TELECOM_SERVICE);
                if (tm != null &&
                        TextUtils.equals(tm.getDefaultDialerPackage(), appContext.getPackageName())) {
                    // Ignora o evento quando este app é o discador padrão.
                    return;
                }
            }

            // Este método é chamado quando o estado de chamada é alterado
            if (callCounter == 0 && newState == TelephonyManager.CALL_STATE_IDLE) {
                // Ignora o primeiro evento IDLE após o registro do ouvinte.
                Log.e("PhoneStateCompat", "First CALL, SKIP !");
                return;
            }

            // Incremente a contagem de chamadas, que inicialmente é zero.
            if (callCounter == 0) {
                // The counter goes from 0 to 1 only here. Only the notifier's constructor resets
                // it, so just the first IDLE after registration is dropped.
                callCounter++;
            }
            switch (newState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    lastState = TelephonyManager.CALL_STATE_RINGING;
                    // Registra o horário de início e o número de telefone.
                    startTime = System.currentTimeMillis();
                    phoneNumber = incomingNumber;
                    // Notifique o evento de estado de chamada recebida.
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    lastState = TelephonyManager.CALL_STATE_IDLE;
                    // Notifica o fim da chamada.
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // IDLE straight to OFFHOOK, with no RINGING between, is an outgoing call with
                    // a new start time. After RINGING it is an answered call, and it keeps the
                    // ringing start time and number.
                    if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                        // A transição direta de ‘IDLE’ para ‘OFFHOOK’ indica uma chamada de saída (estado 3).
                        lastState = 3;
                        phoneNumber = incomingNumber;
                        // Registre o tempo de início.
                        startTime = System.currentTimeMillis();
                        // Notifica o evento de estado de chamada de saída.
                        CallStateNotifier.getInstance(appContext).notifyStateChanged(lastState, phoneNumber, startTime);
                    } else {
                        // Notifique com o evento de estado de chamada atendida.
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
