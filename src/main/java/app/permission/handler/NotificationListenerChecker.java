/*
 * Tells the checker chain whether this app is an enabled notification listener, for requests whose
 * permission string is the notification-listener settings action.
 */
package app.permission.handler;

import android.content.Context;
import android.provider.Settings;

import app.permission2.PermissionHelper;

import permission.checker.DefaultChecker;

public class NotificationListenerChecker extends DefaultChecker {
    @Override
    public boolean canHandle(Context context, String permission, int permissionLevel) {
        return Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int permissionLevel) {
        return PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context);
    }

    @Override
    public int priority() {
        // Same priority as DefaultDialerChecker. PermissionHandlerProvider puts both ahead of the
        // other checkers.
        return 60;
    }
}
