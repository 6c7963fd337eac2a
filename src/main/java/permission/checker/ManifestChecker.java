/*
 * canHandle claims a permission named with the "android.permission." prefix when the app's own
 * package does not request it, and isGranted always answers false for it. Its priority of 100 is
 * above GroupChecker's 50 and DefaultChecker's 0.
 */
package permission.checker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

/**
 * A platform permission the manifest does not declare can never be granted: it claims those and
 * answers denied.
 */
public class ManifestChecker extends DefaultChecker {

    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        if (permission == null || !permission.startsWith("android.permission.")) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A null requestedPermissions means the app requests nothing, so every platform
            // permission is claimed; e.g. an unrequested android.permission.CAMERA gives true here
            // and then false from isGranted.
            return info.requestedPermissions == null || !Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        return false;
    }

    @Override
    public int priority() {
        return 100;
    }
}
