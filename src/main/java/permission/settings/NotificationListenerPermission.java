/*
 * Handles the notification listener permission by opening its system settings screen through the
 * host, so the result returns under the given request code.
 */
package permission.settings;

import android.content.Context;
import android.content.Intent;

import app.permission.PermissionRequestData;
import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

public class NotificationListenerPermission implements SpecialPermissionHandler {

    @Override
    public boolean matchesPermission(Context context, String permission) {
        // Exact, case-sensitive comparison; the context is not used.
        return "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost host, PermissionRequestData data, int requestCode) throws Throwable {
        Intent settings = new Intent();
        settings.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        host.startActivityForResult(settings, requestCode);
    }

}
