/*
 * Sends the user to the notification-listener settings screen for requests that carry that
 * settings action as their permission string, with the result returned under requestCode.
 */
package app.permission.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.permission.PermissionRequestData;

import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

public class NotificationListenerHandler implements SpecialPermissionHandler {
    @Override
    public boolean matchesPermission(Context context, String permission) {
        return Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost activityHost, PermissionRequestData data, int requestCode) throws Throwable {
        // Failures to start the screen are printed and swallowed, so nothing propagates despite
        // the throws clause.
        try {
            activityHost.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
