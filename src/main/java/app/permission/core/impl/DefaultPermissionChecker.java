/*
 * Answers a permission check by asking the platform, through ContextCompat, whether this app holds
 * the named permission in the given context.
 */
package app.permission.core.impl;

import android.content.Context;

import androidx.core.content.ContextCompat;

import permission.api.PermissionChecker;

/**
 * The platform check, as PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class DefaultPermissionChecker implements PermissionChecker {

    public int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
