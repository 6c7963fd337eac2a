/*
 * Opens the system prompt that lets the user make this app the default dialer, for requests
 * carrying the same pseudo-permission string that DefaultDialerChecker matches. launchSettings
 * does nothing below M, when the host activity is not valid, or when this app is already the
 * default dialer. Otherwise it starts the prompt through the ActivityHost, so the result comes
 * back under requestCode.
 */
package app.permission.handler;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import app.permission.PermissionRequestData;

import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

public class DefaultDialerHandler implements SpecialPermissionHandler {
    @Override
    public boolean matchesPermission(Context context, String permission) {
        return "android.settings.ACTION_DEFAULT_DIALER".equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost activityHost, PermissionRequestData data, int requestCode) throws Throwable {
        // These early returns start no activity, so no result arrives for requestCode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Activity activity = activityHost.getActivity();
        if (!CallerAppUtils.isActivityValid(activity)) {
            return;
        }

        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        boolean isDefaultDialer = false;
        // A null TelecomManager leaves isDefaultDialer false, so the prompt is still attempted.
        if (telecomManager != null) {
            String dialerPackage = telecomManager.getDefaultDialerPackage();
            if (TextUtils.equals(dialerPackage, activity.getPackageName())) {
                isDefaultDialer = true;
            }
        }

        if (!isDefaultDialer) {
            try {
                // Below Q, the package-name extra tells the prompt which app to offer as the
                // dialer.
                Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // from Q on the action above does nothing; the dialer role is asked for instead
                    intent = activity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
                }
                activityHost.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                CallerAppUtils.sendStatEvent(activity, "change_default_dialer_action_fail");
            }
        }
    }
}
