package permission.api;

import android.content.Context;

/**
 * permission state checker
 */
public interface PermissionStateChecker {

    /**
     * check whether is the correct checker with rom and version
     *
     * @param context     Context
     * @param permission  Permission name
     * @param requestCode Request code
     * @return true if is the expected permission checker else false
     */
    boolean canHandle(Context context, String permission, int requestCode);

    /**
     * check permission status by checker
     *
     * @param context     Context
     * @param permission  Permission name
     * @param requestCode Request code
     * @return true if permission granted, false if permission denied
     */
    boolean isGranted(Context context, String permission, int requestCode);

}
