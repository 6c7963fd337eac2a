package permission.api;

import android.content.Context;

import app.permission.PermissionRequestData;

/**
 * Handles the request of a special permission.
 * The interface covers the two steps of that handling:
 * <ul>
 * <li>first, telling whether the permission is one this handler handles</li>
 * <li>then, carrying out the handling of the permission</li>
 * </ul>
 */
public interface SpecialPermissionHandler {

    /**
     * @param context    app context
     * @param permission the permission to match
     * @return whether it is the matching permission; if so, the matching screen is opened
     */
    boolean matchesPermission(Context context, String permission);


    /**
     * Called once matchesPermission has returned true; opens the settings screen and delivers the
     * result under requestCode.
     */
    void launchSettings(ActivityHost host, PermissionRequestData data, int requestCode) throws Throwable;


}
