/*
 * Steps through the call-recording permission requests, one message at a time on a main-thread
 * handler: default dialer, runtime permissions, notification listener access, overlay permission,
 * then HANDLE_DISMISS, which calls the ResultCallback. Each step sends the next message when its
 * request finishes. While the user is on a settings screen, recheckHandler polls every 500 ms and
 * brings the activity back once access is granted. Both handlers ignore messages once the activity
 * is no longer alive, and requesting stays true from the record step until dismiss.
 */
package app.callrecorder.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.permission.PermissionRequestData;
import app.permission2.ActionCallback;
import app.permission2.PermissionCallback;
import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;

import java.util.List;

/**
 * Watches over the call recording permissions
 */
public class PermissionCheckManager {

    /**
     * All six are requested in one call by requestAllPermissions.
     */
    public static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Message codes for the steps. The overlay and dismiss codes are package-visible so the
     * listener classes in this package can post them.
     */
    private static final int REQUEST_PERMISSION_RECORD = 0x100;
    private static final int REQUEST_PERMISSION_AUTO = 0x101;
    private static final int REQUEST_PERMISSION_PHONE = 0x102;
    static final int REQUEST_PERMISSION_OVERLAY = 0x103;
    static final int HANDLE_DISMISS = 0x104;

    /**
     * Callback for the result of the permission flow
     */
    public interface ResultCallback {
        void onResult();
    }

    /**
     * If the activity is gone, a message is dropped, the chain stops there and callback is never
     * called.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e("PermissionCheckManager", "PermissionHandler What:" + msg.what);
            super.handleMessage(msg);
            if (!CallerAppUtils.isActivityAlive(activity)) {
                return;
            }
            switch (msg.what) {
                case REQUEST_PERMISSION_RECORD:
                    requesting = true;
                    requestRecordPermission();
                    break;
                case REQUEST_PERMISSION_AUTO:
                    requestAllPermissions();
                    break;
                case REQUEST_PERMISSION_PHONE:
                    requestPhonePermission();
                    break;
                // If the overlay permission is already held, the request is skipped and the flow
                // finishes at once.
                case REQUEST_PERMISSION_OVERLAY:
                    if (!CallerAppUtils.hasOverlayPermission(activity)) {
                        PermissionHelper.HelperHolder.INSTANCE.requestOverlayPermission(activity,
                                new OverlayPermissionListener(PermissionCheckManager.this),
                                new PhonePermissionListener(PermissionCheckManager.this));
                    } else {
                        mainHandler.sendEmptyMessage(HANDLE_DISMISS);
                    }
                    break;
                case HANDLE_DISMISS:
                    if (callback != null) {
                        callback.onResult();
                    }
                    // requesting is cleared only after the callback has run.
                    requesting = false;
                    break;
            }
        }
    };

    // Polls until the permission is granted, then brings the activity back to the front. Like
    // mainHandler, it stops once the activity is no longer alive.
    public Handler recheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!CallerAppUtils.isActivityAlive(activity)) {
                return;
            }
            // The phone case only reopens the activity and posts no next step; the notification
            // listener request's onComplete moves the chain on.
            switch (msg.what) {
                case REQUEST_PERMISSION_PHONE:
                    if (PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(activity)) {
                        recheckHandler.removeMessages(REQUEST_PERMISSION_PHONE);
                        Intent intent = new Intent(activity, activity.getClass());
                        // Launching the activity's own class with CLEAR_TOP clears any activities
                        // above it in the task, such as a settings screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }else {
                        sendDelayed(PermissionCheckManager.this, REQUEST_PERMISSION_PHONE);
                    }
                    break;
                case REQUEST_PERMISSION_OVERLAY:
                    if (CallerAppUtils.hasOverlayPermission(activity)) {
                        recheckHandler.removeMessages(REQUEST_PERMISSION_OVERLAY);
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        // Unlike the phone case, an overlay grant also ends the flow with
                        // HANDLE_DISMISS.
                        mainHandler.sendEmptyMessage(HANDLE_DISMISS);
                    } else {
                        sendDelayed(PermissionCheckManager.this, REQUEST_PERMISSION_OVERLAY);
                    }
                    break;
            }
        }
    };

    public Activity activity;
    public ResultCallback callback;
    public boolean requesting;

    public PermissionCheckManager(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Requests the recording permission, which in fact requests the phone permission
     */
    public final void requestRecordPermission() {
        // The default-dialer request is made only where runtime permissions are supported and the
        // app is not already the default dialer. Both branches then continue with
        // REQUEST_PERMISSION_AUTO.
        if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()
                && !PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(activity)) {
            PermissionHelper.HelperHolder.INSTANCE.requestDefaultDialer(activity, new PermissionCallback() {
                @Override
                public void onDenied(int requestCode, List<String> approved, List<String> rejected) {
                    // no toast; onComplete, which follows, moves on
                }

                @Override
                public void onComplete(int requestCode) {
                    mainHandler.sendEmptyMessage(REQUEST_PERMISSION_AUTO);
                }
            });
        } else {
            mainHandler.sendEmptyMessage(REQUEST_PERMISSION_AUTO);
        }
    }

    /**
     * The explanation string is formatted with the app name. The phone step follows on completion,
     * with no check of which permissions were granted.
     */
    public final void requestAllPermissions() {
        PermissionHelper.HelperHolder.INSTANCE.requestPermissions(activity, permissions, new ActionCallback(),
                new PermissionCallback() {
                    @Override
                    public void onComplete(int requestCode) {
                        mainHandler.sendEmptyMessage(REQUEST_PERMISSION_PHONE);
                    }
                }, activity.getString(R.string.permission_read_write_phone_desc,
                        activity.getString(R.string.app_name)), null);
    }

    public final void requestPhonePermission() {
        // Notification listener access is requested only where the helper supports dialer requests
        // and the access is not yet on. Otherwise the chain goes straight to the overlay step.
        if (PermissionHelper.HelperHolder.INSTANCE.isDialerRequestSupported()
                && !PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(activity)) {
            PermissionHelper.HelperHolder.INSTANCE.requestNotificationListener(activity,
                    new ActionCallback() {
                        @Override
                        public void onAction(final PermissionRequestData data) {
                            sendDelayed(PermissionCheckManager.this, REQUEST_PERMISSION_PHONE);
                        }
                    },
                    new PermissionCallback() {
                        @Override
                        public void onDenied(int requestCode, List<String> approved,
                                                        List<String> rejected) {
                            // A denial is passed to the base handling only if the access is still
                            // off.
                            if (!PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(activity)) {
                                super.onDenied(requestCode, approved, rejected);
                            }
                        }

                        @Override
                        public void onComplete(int requestCode) {
                            // Pending phone rechecks are removed first, so polling cannot reopen
                            // the activity after the chain has moved on.
                            recheckHandler.removeMessages(REQUEST_PERMISSION_PHONE);
                            mainHandler.sendEmptyMessage(REQUEST_PERMISSION_OVERLAY);
                        }
                    });
        } else {
            mainHandler.sendEmptyMessage(REQUEST_PERMISSION_OVERLAY);
        }
    }

    /**
     * Queues a recheck for the given step 500 ms later on that manager's recheckHandler.
     */
    public static void sendDelayed(PermissionCheckManager manager, int message) {
        manager.recheckHandler.sendMessageDelayed(manager.recheckHandler.obtainMessage(message),
                500);
    }

}
