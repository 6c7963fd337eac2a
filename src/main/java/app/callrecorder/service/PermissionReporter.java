/*
 * Reports which phone, storage, contact and overlay permissions the app currently holds, as one
 * stat event sent when a permission page is destroyed. collectPermissionStatus builds the map, and
 * reportPermissionDestroy adds the caller's "from" tag before sending.
 */
package app.callrecorder.service;

import android.Manifest;
import android.content.Context;

import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionReporter {

    public static final PermissionReporter INSTANCE = new PermissionReporter();

    public static PermissionReporter getInstance() {
        return INSTANCE;
    }

    public void reportPermissionDestroy(Context context, String from) {
        Map<String, String> statMap = collectPermissionStatus(context);
        // Added after collection, so "from" travels with the permission flags in the same event.
        statMap.put("from", from);
        CallerAppUtils.sendStatEventWithParams(context,
                "permission_pv_destroy", statMap);
    }

    /**
     * Values are "true"/"false" strings. The permission entries hold hasPermission results, so
     * "true" there means granted, as default_phone, float_window and notification hold "true" when
     * granted or enabled.
     */
    public Map<String, String> collectPermissionStatus(Context context) {
        // A new map on every call, so callers may add entries such as "from" freely.
        Map<String, String> statMap = new HashMap<>();
        statMap.put("default_phone", String.valueOf(PermissionHelper.HelperHolder.INSTANCE
                .isDefaultDialer(context)));
        statMap.put("record_audio", String.valueOf(PermissionHelper.HelperHolder.INSTANCE
                .hasPermission(context, Manifest.permission.RECORD_AUDIO)));
        statMap.put("read_storage", String.valueOf(
                PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)));
        statMap.put("write_storage", String.valueOf(
                PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        statMap.put("call_phone", String.valueOf(
                PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                Manifest.permission.CALL_PHONE)));
        statMap.put("read_contacts", String.valueOf(
                PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                Manifest.permission.READ_CONTACTS)));
        statMap.put("read_phone_state", String.valueOf(
                PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                Manifest.permission.READ_PHONE_STATE)));
        statMap.put("float_window", String.valueOf(
                CallerAppUtils.hasOverlayPermission(context)));
        // When runtime permissions are not supported, notification is reported as "true" without
        // checking the notification listener.
        if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()) {
            statMap.put("notification", String.valueOf(
                    PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context)));
        } else {
            statMap.put("notification", String.valueOf(true));
        }
        return statMap;
    }
}
