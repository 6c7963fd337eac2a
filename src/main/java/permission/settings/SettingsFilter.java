package permission.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.permission.PermissionRequestData;
import permission.api.ActivityHost;
import permission.api.SpecialPermissionHandler;

/**
 * Sends SYSTEM_ALERT_WINDOW to the "display over other apps" screen for this app; it cannot be
 * granted through a runtime dialog.
 */
public class SettingsFilter implements SpecialPermissionHandler {

    @Override
    public boolean matchesPermission(Context context, String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    @Override
    public void launchSettings(ActivityHost host, PermissionRequestData data, int requestCode) throws Throwable {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + host.getActivity().getPackageName()));
        host.startActivityForResult(intent, requestCode);
    }
}
