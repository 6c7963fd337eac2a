/*
 * Central entry point for the app's permission checks and requests, used through the HelperHolder
 * singleton. Constructing it installs a PermissionHandlerProvider as PermissionManager's
 * registration listener, which gives the dialer and notification-listener pseudo-permissions their
 * checkers and handlers. Each request method calls ensureDispatcher, fills a
 * PermissionRequest.Builder with rationale texts, callbacks and flags, and hands the built request
 * to PermissionManager's shared instance. hasAllPermissions combines runtime permissions, overlay,
 * notification-listener and default-dialer state, and the last two depend on the OS version.
 */
package app.permission2;

import app.util.CallerAppUtils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import caller.live.freeapps.callrecorder.R;

import app.permission.PermissionManager;
import app.permission.PermissionRequest;
import app.permission.RequestCallback;
import permission.dispatch.RequestDispatcherImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PermissionHelper {

    public static final class HelperHolder {
        /**
         * Built with a null provider, which the constructor ignores. Touching HelperHolder also
         * sets PermissionManager.registrationListener as a side effect.
         */
        public static final PermissionHelper INSTANCE = new PermissionHelper(null);
    }

    /**
     * Each construction overwrites the static registrationListener, so the provider from the most
     * recently constructed helper is the one in use.
     */
    public PermissionHelper(PermissionHandlerProvider provider) {
        // Registers the app's own checkers and handlers with the permission manager
        PermissionManager.registrationListener = new PermissionHandlerProvider(this);
    }

    public boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True only when all six runtime permissions pass, overlay is allowed, the listener is enabled
     * where isDialerRequestSupported holds, and, on M and later, the app is the default dialer.
     * Example: on API 29 the listener check is skipped but the dialer check applies; on API 22 the
     * listener is required and the dialer check is skipped.
     */
    public boolean hasAllPermissions(Context context) {
        return PermissionManager.hasPermissions(context, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE) && CallerAppUtils.hasOverlayPermission(context)
                && (!isDialerRequestSupported() || isNotificationListenerEnabled(context))
                && ((!isRuntimePermissionSupported()) || (isRuntimePermissionSupported() && isDefaultDialer(context)));
    }

    public boolean isDialerRequestSupported() {
        // True for API 21 through 25 and for API 28. For example, API 27 gives false because it is
        // neither below O nor equal to P, and API 29 and later give false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    public boolean isNotificationListenerEnabled(Context context) {
        // Passes only if the set of enabled listener packages contains this app's package name.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packageNames.contains(context.getPackageName());
    }

    /**
     * False below M, for a null context, or when TelecomManager is unavailable. TextUtils.equals
     * treats a null dialer package as different from the app's package.
     */
    public boolean isDefaultDialer(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                String dialerPackage = telecomManager.getDefaultDialerPackage();
                if (TextUtils.equals(dialerPackage, context.getPackageName())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public void requestPermissions(Context context, String[] permissions,
                                   ActionCallback actionCallback,
                                   RequestCallback callback,
                                   String rationale,
                                   Runnable fallback) {

        // Built before the null and empty check, so the rationale bundle exists even when
        // permissions is null.
        Bundle options = RequestDispatcherImpl.buildRationaleBundle(context.getString(R.string.permission_title),
                context.getString(R.string.permission_message),
                context.getString(R.string.permission_button_allow),
                rationale, 0);

        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions
            ) {
                Map<String, String> eventParams = new HashMap<>();

                // The event suffix is the text after the last dot. For example,
                // "android.permission.RECORD_AUDIO" gives the event
                // "permission_check_RECORD_AUDIO". A name without a dot is used whole, and a null
                // entry gives "permission_check_null".
                String action = permission != null && permission.contains(".") ? permission.substring(permission.lastIndexOf(".") + 1) : permission;

                // Records the state before the request is made, as "true" or "false".
                eventParams.put("status", String.valueOf(this.hasPermission(context, permission)));
                CallerAppUtils.sendStatEventWithParams(context, "permission_check_" + action, eventParams);
            }
        }

        // The dispatcher must exist before a request is handed over, which is why every request
        // method here calls this first.
        PermissionManager.Holder.instance.ensureDispatcher();
        PermissionRequest.Builder builder = new PermissionRequest.Builder(context);
        // Clears flag values 2 and 4 and later adds 8 on the builder's flag word. The setFlag16
        // and setFlag32 calls set their bits through setters.
        builder.flags &= ~2;
        builder.flags &= ~4;
        builder.extras = null;
        builder.retries = 0;
        builder.setPriority(0);
        // Unlike the other request methods, the rationale goes into options here and extras is set
        // to null.
        builder.options = options;
        builder.setFlag16(true);
        builder.setFlag32(true);
        builder.permissions = permissions;
        builder.addFlags(8);
        // May be null, which is what requestPermission passes.
        builder.fallback = fallback;
        builder.rationaleListener = actionCallback;
        builder.callback = callback;
        PermissionManager.Holder.instance.request(builder.build());
    }

    public void requestPermission(Context context, String permission,
                                  ActionCallback actionCallback,
                                  RequestCallback callback,
                                  String rationale) {
        // Single-permission form with no fallback, logged the same way through requestPermissions.
        requestPermissions(context, new String[]{permission}, actionCallback, callback, rationale, null);
    }

    /**
     * Logs the current overlay permission status under the SYSTEM_ALERT_WINDOW event before asking.
     */
    public void requestOverlayPermission(Context context, ActionCallback actionCallback,
                                         RequestCallback callback) {

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("status", String.valueOf(CallerAppUtils.hasOverlayPermission(context)));
        CallerAppUtils.sendStatEventWithParams(context, "permission_check_SYSTEM_ALERT_WINDOW", eventParams);

        PermissionManager.Holder.instance.ensureDispatcher();
        PermissionRequest.Builder builder = new PermissionRequest.Builder(context);
        builder.permissions = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
        builder.rationaleListener = actionCallback;
        builder.callback = callback;
        // Flag 32 is off here, whereas requestPermissions turns it on.
        builder.setFlag32(false);
        // The sub-message, wrapped in newlines by String.format, is passed as the format argument
        // of the main rationale string.
        builder.extras = RequestDispatcherImpl.buildRationaleBundle(context.getString(R.string.permission_title),
                context.getString(R.string.permission_message),
                context.getString(R.string.permission_button_allow),
                context.getString(R.string.permission_rationale_show_over_other_app, String.format("\n%s\n", context.getString(R.string.permission_rationale_show_over_other_app_sub))),
                0);
        builder.retries = 0;
        builder.setFlag16(true);
        PermissionManager.Holder.instance.request(builder.build());
    }

    /**
     * Requests the notification-listener settings action as a pseudo-permission, which
     * NotificationListenerHandler turns into a launch of the settings screen. Unlike the overlay
     * and runtime requests, no status event is logged.
     */
    public void requestNotificationListener(Context context, ActionCallback actionCallback, RequestCallback callback) {
        PermissionManager.Holder.instance.ensureDispatcher();
        PermissionRequest.Builder builder = new PermissionRequest.Builder(context);
        builder.permissions = new String[]{Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS};
        builder.rationaleListener = actionCallback;
        builder.callback = callback;
        builder.setFlag32(false);
        builder.extras = RequestDispatcherImpl.buildRationaleBundle(context.getString(R.string.permission_title),
                context.getString(R.string.permission_message),
                context.getString(R.string.permission_button_allow),
                context.getString(R.string.permission_rationale_override),
                0);
        builder.retries = 0;
        builder.setFlag16(true);
        PermissionManager.Holder.instance.request(builder.build());
    }

    /**
     * Returns without sending anything when the context is not alive. In that case the callback is
     * never invoked.
     */
    public void requestDefaultDialer(Context context, RequestCallback callback){
        if (!CallerAppUtils.isContextAlive(context)) {
            return;
        }
        PermissionManager.Holder.instance.ensureDispatcher();
        PermissionRequest.Builder builder = new PermissionRequest.Builder(context);
        // The same pseudo-permission string that DefaultDialerChecker and DefaultDialerHandler
        // match on. No rationale listener or rationale bundle is attached to this request.
        builder.permissions = new String[]{"android.settings.ACTION_DEFAULT_DIALER"};
        builder.callback = callback;
        builder.retries = 0;
        builder.priority = 0;
        builder.setFlag16(true);
        PermissionManager.Holder.instance.request(builder.build());
    }


    /**
     * Same result as hasPermission(), but for several permissions, with level 0.
     */
    public boolean hasPermissions(Context context, String... permissions){
        return !PermissionManager.hasDenied(context, 0, permissions);
    }

    public boolean hasPermission(Context context, String permission){
        // Inverts hasDenied at level 0. requestPermissions uses this for the status it logs.
        return !PermissionManager.hasDenied(context, 0, permission);
    }

}
