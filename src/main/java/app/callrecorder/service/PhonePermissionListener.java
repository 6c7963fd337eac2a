/*
 * Final callback of the overlay permission request. A READ_PHONE_STATE grant starts phone state
 * listening, base denial handling is skipped when the overlay permission is held, and completion
 * stops overlay polling and ends the flow.
 */
package app.callrecorder.service;

import android.Manifest;

import app.permission2.PermissionCallback;
import app.util.CallerAppUtils;

import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;

import java.util.List;

public class PhonePermissionListener extends PermissionCallback {

    public final PermissionCheckManager manager;

    public PhonePermissionListener(PermissionCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGranted(int requestCode, List<String> approved, boolean autoApprove) {
        // A null approved list is treated as no grant.
        if (approved != null && approved.contains(Manifest.permission.READ_PHONE_STATE)) {
            PhoneStateListenerManager.getInstance(manager.activity).listenPhoneState();
        }
    }

    @Override
    public void onDenied(int requestCode, List<String> approved, List<String> rejected) {
        // The empty branch drops the denial when the overlay permission is already held.
        if (CallerAppUtils.hasOverlayPermission(manager.activity)) {
        } else {
            super.onDenied(requestCode, approved, rejected);
        }
    }

    @Override
    public void onComplete(int requestCode) {
        // Pending overlay rechecks are removed before dismissing; otherwise a later recheck could
        // reopen the activity and send a second HANDLE_DISMISS.
        manager.recheckHandler.removeMessages(PermissionCheckManager.REQUEST_PERMISSION_OVERLAY);
        manager.mainHandler.sendEmptyMessage(PermissionCheckManager.HANDLE_DISMISS);
    }
}
