/*
 * Declares no methods itself; its nested holder keeps one shared DefaultPermissionChecker and
 * forwards checkPermission calls to it.
 */
package permission.api;

import android.content.Context;

import app.permission.core.impl.DefaultPermissionChecker;

/**
 * Checks whether a permission has been granted
 */
public interface PermissionChecker {

    class PermissionCheckerHolder {
        public static final PermissionChecker checker = new DefaultPermissionChecker();

        public static int checkPermission(Context context, String permission) {
            return ((DefaultPermissionChecker) checker).checkPermission(context, permission);
        }
    }

}
