/*
 * Reports, for the permission checker chain, whether the default-dialer pseudo-permission (the
 * string "android.settings.ACTION_DEFAULT_DIALER") is held.
 */
package app.permission.handler;

import android.content.Context;

import app.permission2.PermissionHelper;

import permission.checker.DefaultChecker;

public class DefaultDialerChecker extends DefaultChecker {
    @Override
    public boolean canHandle(Context context, String permission, int permissionLevel) {
        return "android.settings.ACTION_DEFAULT_DIALER".equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int permissionLevel) {
        // Below M there is no default-dialer role to hold, so the check counts as passed. From M
        // on, the answer comes from PermissionHelper.isDefaultDialer.
        boolean granted = true;
        if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()) {
            granted = PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context);
        }
        return granted;
    }

    @Override
    public int priority() {
        // Same priority as NotificationListenerChecker.
        return 60;
    }
}
