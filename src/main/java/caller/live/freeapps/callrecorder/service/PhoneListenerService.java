/*
 * Long-running service that watches phone call state and drives recording. Its onCreate registers
 * a time-tick receiver that preloads ads and re-toggles the notification listener when access is
 * allowed but the listener is unbound. It also starts phone-state listening and registers a call
 * listener. That listener writes call data into the shared CallRecordInfo and RecordStateChecker
 * singletons, then starts, pings or stops recording. onDestroy undoes both registrations, and a
 * low-memory signal restarts the app.
 */
package caller.live.freeapps.callrecorder.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import caller.live.freeapps.callrecorder.receiver.TimeTickerReceiver;
import caller.live.freeapps.callrecorder.target26.helper.AmberCallerServiceCompat;

import com.renrafen.lib.applive.AppLiveManager;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager.OnCallStateListener;

import app.util.CallerAppUtils;
import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.Logger;
import app.callrecorder.service.RecordStateChecker;
import app.overlay.OverlayManager;
import d.a.a.a.r.notification.NotificationPhoneDetector;

public class PhoneListenerService extends AmberCallerServiceCompat {

    public static final String TAG = PhoneListenerService.class.getSimpleName();

    /**
     * Application context set in onCreate and used by the call listener and onLowMemory; it is
     * null before onCreate.
     */
    public Context appContext;

    public OnCallStateListener callStateListener;

    public TimeTickerReceiver timeTickerReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Logger.log(TAG, "PHONE LISTENER SERVICE ON CREATE", Log.ERROR);

        /* *
         * Register time ticker, and preload ad.
         * */
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeTickerReceiver = new TimeTickerReceiver();
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so this receiver
        // cannot be declared in the manifest instead.
        registerReceiver(timeTickerReceiver, filter);

        /*
         * Enable NotificationPhoneDetector
         * */
        if (NotificationPhoneDetector.getInstance().isListenerEnabled(this)
                && !NotificationPhoneDetector.getInstance().enabled) {
            // Reached only when listener access is granted but the enabled flag is false; in the
            // shown code that flag becomes true only in the listener's onBind.
            NotificationPhoneDetector.getInstance().toggleListenerService(this, NotificationListenerService.class);
        }

        /* *
         * Register OnCallStateListener for phone status
         * */
        PhoneStateListenerManager.getInstance(appContext).listenPhoneState();
        callStateListener = new OnCallStateListener() {

            // True between onCallStart and the next onCallEnd, which tells onCallEnd whether a
            // start was seen for this call.
            public boolean inCall;

            @Override
            public void onCallEnd(boolean isOutgoing, String phoneNumber, long time) {
                CallRecordInfo.InstanceHolder.INSTANCE.startTime = time;
                CallRecordInfo.InstanceHolder.INSTANCE.phoneNumber = phoneNumber;

                // An end with no start seen forces state 0, so only the end reminder is shown and
                // no stop command is sent.
                if (! inCall) {
                    RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState = 0;
                }
                // In onCallStart, state 1 sends a start and state 2 a ping; here both hide the
                // overlay and send a stop.
                switch (RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState) {
                    case 0: {
                        CallRecordInfo.InstanceHolder.INSTANCE.showEndReminder(appContext, inCall, false,
                                0, PhoneStateListenerManager.getInstance(appContext).isFromInCallPage());
                        break;
                    }
                    case 1:
                    case 2: {
                        OverlayManager.getInstance(appContext).onHidden();
                        // Direction is passed as 1 for outgoing and 0 for incoming; for example,
                        // an incoming call sends 0 with action.record.stop.
                        CallerAppUtils.startCallRecording(
                                appContext,
                                phoneNumber,
                                isOutgoing ? 1 : 0,
                                "action.record.stop"
                        );
                    }
                }
                // Reset so that a later end without a fresh start takes the reminder path.
                inCall = false;
            }

            @Override
            public void onCallStart(boolean isOutgoing, String phoneNumber, long time) {
                // The listener's first argument is isOutgoing; it is stored in the outgoing field.
                CallRecordInfo.InstanceHolder.INSTANCE.outgoing = isOutgoing;
                CallRecordInfo.InstanceHolder.INSTANCE.phoneNumber = phoneNumber;
                CallRecordInfo.InstanceHolder.INSTANCE.startTime = time;
                // The switch below reads the permissionState left by this call, so it must come
                // first.
                RecordStateChecker.RecordStateCheckerHolder.INSTANCE.computeRecordState(appContext, isOutgoing, phoneNumber);
                switch (RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState) {
                    // State 0 sends no recording command and shows no overlay at call start.
                    case 0: {
                        break;
                    }
                    case 1:
                    case 2: {
                        // For example, state 1 sends action.record.start and shows the overlay
                        // with true, while state 2 sends action.record.ping and shows it with
                        // false.
                        CallerAppUtils.startCallRecording(
                                appContext,
                                phoneNumber,
                                isOutgoing ? 1 : 0,
                                RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState == 1
                                        ? "action.record.start" : "action.record.ping"
                        );
                        OverlayManager.getInstance(appContext).show(
                                RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState == 1);
                        break;
                    }
                }
                // Set last, after any recording command, to mark that the next onCallEnd follows a
                // seen start.
                inCall = true;
            }
        };
        PhoneStateListenerManager.getInstance(appContext).registerCallStateListener(callStateListener);

        /*
         * Start live service.
         * */
        AppLiveManager.getInstance().startLiveService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an onDestroy that comes after onCreate failed before these fields
        // were assigned.
        if (callStateListener != null) {
            PhoneStateListenerManager.getInstance(appContext).unregisterCallStateListener(callStateListener);
        }
        if (timeTickerReceiver != null) {
            unregisterReceiver(timeTickerReceiver);
        }
        Logger.log(TAG, "onDestroy", Log.ERROR);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(TAG, "onLowMemory", Log.ERROR);
        // A low-memory signal restarts the whole app through CallerAppUtils.
        CallerAppUtils.restartApp(appContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service can only be started, not bound.
        return null;
    }
}
