/*
 * Base for the phone listener service that adapts its startup to Android O rules. When both the
 * app's target SDK and the device are at least O, the service starts itself with
 * startForegroundService and shows the call notification. In that case, other services are started
 * by wrapping their intent in a deliver_service command, which this service forwards. On older
 * setups, intents are started directly. onStartCommand dispatches the AMBER_CALLER_COMMAND extra
 * and returns START_STICKY on every path.
 */
package caller.live.freeapps.callrecorder.target26.helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import caller.live.freeapps.callrecorder.service.PhoneListenerService;

import app.notification.CallNotification;
import app.callrecorder.service.Logger;
import app.callrecorder.service.SystemUtils;

public abstract class AmberCallerServiceCompat extends Service {

    /**
     * Initialized to this, so the field holds the service itself even before onCreate.
     */
    public Context context = this;

    /**
     * A null intent is ignored. When foreground-capable, the target intent travels as an extra to
     * PhoneListenerService, which starts it from onStartCommand. Start failures are swallowed in
     * both branches.
     */
    public static void startCallerService(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (isForegroundCapable(context)) {
            Intent deliverIntent = new Intent(context, PhoneListenerService.class);
            deliverIntent.putExtra("AMBER_CALLER_COMMAND", "deliver_service");
            deliverIntent.putExtra("extra_target_intent", intent);
            try {
                context.startService(deliverIntent);
            } catch (Exception e) {
                //Ignored
            }
        } else {
            try {
                context.startService(intent);
            } catch (Exception e) {
                //Ignored
            }
        }
    }

    @Override
    public void onCreate() {
        Logger.log("CallerServiceCompat", "onCreate", Log.ERROR);
        super.onCreate();
        initCallerContext();
        // On O and above, a service started with startForegroundService must call startForeground
        // within a short time, or the system stops it.
        if (isForegroundCapable(context)) {
            Intent intent = new Intent(context, PhoneListenerService.class);
            intent.putExtra("key_foreground", true);
            try {
                context.startForegroundService(intent);
            } catch (Throwable e) {
                //Ignored
            }
        } else {
            // Older setups: the command reaches initCallerContext, which returns early when the
            // service is not foreground-capable.
            sendCommand(context, "update_notification");
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("CallerServiceCompat", "onDestroy", Log.ERROR);
        super.onDestroy();
        // Unregisters only when the receiver is marked registered, clearing the flag first so that
        // a repeated destroy skips it.
        if (isForegroundCapable(context)) {
            if (CallNotification.InstanceHolder.INSTANCE.context != null && CallNotification.InstanceHolder.INSTANCE.receiver != null && CallNotification.InstanceHolder.INSTANCE.receiverRegistered) {
                CallNotification.InstanceHolder.INSTANCE.receiverRegistered = false;
                CallNotification.InstanceHolder.INSTANCE.context.unregisterReceiver(CallNotification.InstanceHolder.INSTANCE.receiver);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Debuggable builds only: logs the command, foreground flag, target intent, flags and
        // startId, for example "KEY_COMMAND:deliver_service,KEY_FOREGROUND:false,...".
        if (SystemUtils.isDebuggable()) {
            StringBuilder sb = new StringBuilder();
            if (intent == null) {
                sb.append("intent:null.");

            } else {
                sb.append("KEY_COMMAND:");
                sb.append(intent.getStringExtra("AMBER_CALLER_COMMAND"));
                sb.append(",");
                sb.append("KEY_FOREGROUND:");
                sb.append(intent.getBooleanExtra("key_foreground", false));
                sb.append(",");
                Intent targetIntent = intent.getParcelableExtra("extra_target_intent");
                sb.append("targetIntent:");
                sb.append(targetIntent == null ? "null" : targetIntent.toString());
                sb.append(",");
                sb.append("flags:");
                sb.append(flags);
                sb.append(",");
                sb.append("startId:");
                sb.append(startId);
                sb.append(".");
            }
            Logger.log("CallerServiceCompat", sb.toString(), Log.ERROR);
        }
        // The system passes a null intent when it restarts a sticky service; that case and the
        // foreground self-start both just re-show the notification.
        if (intent == null || intent.getBooleanExtra("key_foreground", false)) {
            initCallerContext();
            return Service.START_STICKY;
        }

        String command = intent.getStringExtra("AMBER_CALLER_COMMAND");

        // A null or empty command, such as the one from sendCommand(context, null), does nothing
        // except keep the service sticky.
        if (TextUtils.isEmpty(command)) {
            return START_STICKY;
        }

        // update_notification and show_notification both call initCallerContext, and unknown
        // commands fall through to the sticky return.
        if (command.equals("update_notification")) {
            initCallerContext();
        } else if (command.equals("show_notification")) {
            initCallerContext();
        } else if (command.equals("deliver_service")) {
            // Starts the wrapped intent from this service; a missing target is skipped and start
            // exceptions are swallowed.
            Intent targetIntent = intent.getParcelableExtra("extra_target_intent");
            if (targetIntent != null) {
                try {
                    context.startService(targetIntent);
                } catch (Exception e) {
                    //Ignored
                }
            }
        }
        return Service.START_STICKY;
    }

    /**
     * Starts PhoneListenerService with the command extra, creating the service if it isn't
     * running; any exception from startService is ignored.
     */
    public static void sendCommand(Context context, String command) {
        Intent intent = new Intent(context, PhoneListenerService.class);
        intent.putExtra("AMBER_CALLER_COMMAND", command);
        try {
            context.startService(intent);
        } catch (Exception e) {
            //Ignored
        }
    }

    /**
     * True only when the app targets O or higher and the device runs O or higher; for example,
     * target 25 on an API 28 device gives false.
     */
    public static boolean isForegroundCapable(Context context) {
        return appTargetMoreThanOreo(context) && isPhoneOreoHigher();
    }

    private static boolean appTargetMoreThanOreo(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int version;
        // Without ApplicationInfo, the device SDK stands in for the target SDK.
        if (appInfo == null) {
            version = Build.VERSION.SDK_INT;
        } else {
            version = appInfo.targetSdkVersion;
        }
        return version >= Build.VERSION_CODES.O;
    }

    private static boolean isPhoneOreoHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Does nothing unless foreground-capable. Otherwise it stores this service, then the service's
     * application context, in the CallNotification singleton before showing the foreground
     * notification.
     */
    public final void initCallerContext() {
        if (!isForegroundCapable(context)) {
            return;
        }

        CallNotification.InstanceHolder.INSTANCE.service = this;
        CallNotification.InstanceHolder.INSTANCE.context = CallNotification.InstanceHolder.INSTANCE.service.getApplicationContext();
        CallNotification.InstanceHolder.INSTANCE.showForegroundNotification();
    }
}
