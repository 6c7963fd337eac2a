/*
 * Handles WRITE_SETTINGS by sending the user, through the host activity, to the screen where this
 * app can be allowed to modify system settings.
 */
package permission.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import app.permission.PermissionRequestData;
import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

public class WriteSettingsPermission implements SpecialPermissionHandler {

    @Override
    public boolean matchesPermission(Context context, String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost host, PermissionRequestData data, int requestCode) throws ActivityNotFoundException {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        Context activity = host.getActivity();
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Checks that some activity resolves the package-scoped intent before starting it; for
        // package a.b the data is package:a.b.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            host.startActivityForResult(intent, requestCode);
        } else {
            // When nothing resolves that intent, the app's details screen opens instead, with the
            // package URI built from parts.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.getPackageName(), null));
            host.startActivityForResult(intent, requestCode);
        }
    }

}
