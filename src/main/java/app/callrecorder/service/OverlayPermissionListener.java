/*
 * When the overlay permission request reports its action, schedules an overlay recheck on the
 * manager 500 ms later. This starts the polling in recheckHandler, which repeats until the
 * permission is granted.
 */
package app.callrecorder.service;

import app.permission.PermissionRequestData;
import app.permission2.ActionCallback;

public class OverlayPermissionListener extends ActionCallback {

    public final PermissionCheckManager manager;

    public OverlayPermissionListener(PermissionCheckManager manager){
        this.manager = manager;
    }

    @Override
    public void onAction(final PermissionRequestData data) {
        PermissionCheckManager.sendDelayed(manager, PermissionCheckManager.REQUEST_PERMISSION_OVERLAY);
    }
}
