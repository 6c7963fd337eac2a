/*
 * Handles notification policy access by opening the matching system settings screen through the
 * host; the outcome comes back to the host under the request code.
 */
package permission.settings;

import android.content.Context;
import android.content.Intent;

import app.permission.PermissionRequestData;
import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

public class NotificationPolicyPermission implements SpecialPermissionHandler {

    @Override
    public boolean matchesPermission(Context context, String permission) {
        return "android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost host, PermissionRequestData data, int requestCode) throws Throwable {
        // The request data is not used; the intent carries only the action, with no package URI.
        Intent settings = new Intent();
        settings.setAction("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        host.startActivityForResult(settings, requestCode);
    }

}
