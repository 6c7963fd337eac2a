/*
 * Request callback that shows a permission-cancelled toast when onDenied is called and does
 * nothing when permissions are granted.
 */
package app.permission2;

import app.util.CallerAppUtils;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;

import app.permission.RequestCallback;

import java.util.List;

public class PermissionCallback extends RequestCallback {

    @Override
    public void onDenied(int requestCode, List<String> permissions, List<String> deniedPermissions) {
        // Uses the application context, so the toast does not need the requesting screen to still
        // exist.
        CallerAppUtils.showToast(CallerApplication.instance.getApplicationContext(), R.string.permission_cancelled);
    }

    @Override
    public void onGranted(int requestCode, List<String> permissions, boolean allGranted) {}
}
