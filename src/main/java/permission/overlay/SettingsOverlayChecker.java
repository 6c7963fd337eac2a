/*
 * Reads overlay permission from Settings.canDrawOverlays. canHandle claims only Android M and
 * later on non-Flyme ROMs, which meets that call's API level; the permission and request code are
 * ignored.
 */
package permission.overlay;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.permission.RomUtils;
import permission.api.PermissionStateChecker;

public class SettingsOverlayChecker implements PermissionStateChecker {
    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RomUtils.isFlyme();
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        return Settings.canDrawOverlays(context);
    }

}
