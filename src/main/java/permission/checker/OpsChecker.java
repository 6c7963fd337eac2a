/*
 * Answers whether this process holds a permission: the ordinary pid/uid check must pass, and from
 * API 23 the permission's app-op, when one exists, must also be MODE_ALLOWED for this uid and
 * package.
 */
package permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Checks a permission together with its app-op, which some ROMs switch off behind the granted
 * permission.
 */
public final class OpsChecker {

    public static boolean isGranted(Context context, String permission) {
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String op = AppOpsManager.permissionToOp(permission);
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // No op mapped to the permission, or no AppOpsManager, leaves the passed permission check
        // as the answer.
        if (op == null || manager == null) {
            return true;
        }
        // Any mode other than MODE_ALLOWED returns false.
        return manager.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
