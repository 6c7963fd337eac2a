/*
 * Shows a checklist of the permissions the call recorder needs and, when the user confirms,
 * requests them one step at a time. onCreate builds the PermissionItem rows and records each row's
 * kind in itemTypes, keyed by list position; onResume and the final step re-read grant state
 * through refreshItems. flowHandler runs the steps as a chain of messages (default dialer, runtime
 * permissions, notification listener, overlay, final check), and each step posts the next once its
 * request completes or is not needed. retryHandler polls every 500 ms while the user is in a
 * system settings screen and starts this activity again once the setting is on. onDestroy stops
 * that polling and reports grant state together with where the screen was opened from.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.renrafen.lib.ads_check.AdCheckManager;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;

import app.ads.PermissionItem;
import app.permission2.ActionCallback;
import app.permission2.PermissionCallback;
import app.permission2.PermissionHelper;
import app.ui.listener.PermissionAdListener;
import app.callrecorder.service.PermissionReporter;
import app.callrecorder.service.StringProvider;
import app.permission.PermissionRequestData;
import app.util.CallerAppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionActivity extends BaseActivity {

    /**
     * Assigned by PermissionActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.recycle_view)
    public RecyclerView recycleView;
    public PermissionAdapter adapter;
    /**
     * Row order is display order, and each row's position is its key in itemTypes, so every add is
     * paired with a put of the new last index.
     */
    public List<PermissionItem> permissionItems = new ArrayList<>();
    /**
     * Requested together in one runtime request by the MSG_PERMISSION step.
     */
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };


    /**
     * Does the same as the cancel button: finish, then play the exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        CallerAppUtils.animateActivityFinish(this);
    }

    /**
     * Read only by the final check; nothing in this class assigns it, and while it is null a full
     * grant finishes the activity instead of showing an ad.
     */
    public AmberInterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission);
        // Binding must follow setContentView because the binder looks the views up in the window's
        // decor view.
        unbinder = ButterKnife.bind(this);

        StatusBarUtil.setColor(this, ContextCompat.getColor(context, R.color.fuchsia));

        // The dialer row exists only where runtime permissions are supported; its permission array
        // is null, so refreshItems checks it through isDefaultDialer instead.
        if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()) {
            PermissionItem dialerItem = new PermissionItem(2131623942, getString(R.string.tv_permission_default),
                    null, PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context));
            permissionItems.add(dialerItem);
            // The key is the position of the row just added; when the dialer row is skipped, the
            // audio row below lands at position 0 instead of 1.
            itemTypes.put(permissionItems.size() - 1, ITEM_DEFAULT_DIALER);
        }

        PermissionItem audioItem = new PermissionItem(R.drawable.ic_cc_permission_audio,
                context.getString(R.string.tv_permission_audio), new String[]{Manifest.permission.RECORD_AUDIO},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, Manifest.permission.RECORD_AUDIO));
        permissionItems.add(audioItem);
        itemTypes.put(permissionItems.size() - 1, ITEM_AUDIO);

        PermissionItem storageItem = new PermissionItem(R.drawable.ic_cc_permission_storage,
                context.getString(R.string.tv_perission_storage), new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionItems.add(storageItem);
        itemTypes.put(permissionItems.size() - 1, ITEM_STORAGE);

        PermissionItem contactsItem = new PermissionItem(R.drawable.ic_cc_permission_contact,
                context.getString(R.string.tv_permission_records), new String[]{Manifest.permission.READ_CONTACTS},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, Manifest.permission.READ_CONTACTS));
        permissionItems.add(contactsItem);
        itemTypes.put(permissionItems.size() - 1, ITEM_CONTACTS);

        // The same array serves as the row's permission list and as the initial grant check.
        String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        PermissionItem phoneItem = new PermissionItem(R.drawable.ic_cc_permission_phone,
                context.getString(R.string.tv_perission_phone), phonePermissions,
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, phonePermissions));
        permissionItems.add(phoneItem);
        itemTypes.put(permissionItems.size() - 1, ITEM_PHONE);

        // Uses the same condition as the MSG_NOTIFICATION step, so this row appears only where
        // that step can actually ask for the listener.
        if (PermissionHelper.HelperHolder.INSTANCE.isDialerRequestSupported()) {
            PermissionItem notifyItem = new PermissionItem(R.drawable.ic_cc_permission_notification,
                    context.getString(R.string.tv_permission_call_log), null,
                    PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context));
            permissionItems.add(notifyItem);
            itemTypes.put(permissionItems.size() - 1, ITEM_NOTIFICATION);
        }

        // Always added, with a null permission array; its state comes from hasOverlayPermission.
        PermissionItem drawItem = new PermissionItem(R.drawable.ic_cc_permission_notification,
                context.getString(R.string.tv_per_call_menu), null,
                CallerAppUtils.hasOverlayPermission(context));
        permissionItems.add(drawItem);
        itemTypes.put(permissionItems.size() - 1, ITEM_OVERLAY);

        recycleView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PermissionAdapter(R.layout.layout_recycle_item_permission, permissionItems);
        adapter.bindToRecyclerView(recycleView);

        // Falls back to -1 when the extra is absent; only 1 preloads an interstitial, and only for
        // users who are neither ad-free nor VIP.
        int from = getIntent().getIntExtra("from", -1);
        if (from == 1 && !CallerAppUtils.hasAdFreeOrVip()) {
            CallerAppUtils.sendStatEvent(this, "record_details_" + "request");
            new AmberInterstitialManager(context, StringProvider.INSTANCE.getMainZoneId(), StringProvider.INSTANCE.getInterstitialZoneId(),
                    new PermissionAdListener(this)).requestAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the overlay and notification-listener polling so neither keeps starting this
        // activity after it is destroyed.
        retryHandler.removeMessages(MSG_OVERLAY);
        retryHandler.removeMessages(MSG_NOTIFICATION);

        int from = getIntent().getIntExtra("from", -1);
        // Each branch collects the same status map and differs only in the "from" value: 2 reports
        // "main", 11 reports "end_call", anything else "unknown".
        if (from == 2) {
            Map<String, String> params = PermissionReporter.INSTANCE.collectPermissionStatus(this);
            params.put("from", "main");
            CallerAppUtils.sendStatEventWithParams(this, "permission_pv_destroy", params);
        } else if (from == 11) {
            Map<String, String> params = PermissionReporter.INSTANCE.collectPermissionStatus(this);
            params.put("from", "end_call");
            CallerAppUtils.sendStatEventWithParams(this, "permission_pv_destroy", params);
        } else {
            Map<String, String> params = PermissionReporter.INSTANCE.collectPermissionStatus(this);
            params.put("from", "unknown");
            CallerAppUtils.sendStatEventWithParams(this, "permission_pv_destroy", params);
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                CallerAppUtils.animateActivityFinish(this);
                break;
            case R.id.confirm:
                // Starts the chain at its first step; every later step is reached only through the
                // previous step's callbacks.
                flowHandler.sendEmptyMessage(MSG_DEFAULT_DIALER);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return from a system dialog or settings screen, so the check marks match
        // the current state.
        refreshItems();
    }

    /**
     * Re-reads each row's grant state after returning from a system dialog or settings screen.
     * Once the activity is finishing or destroyed (isAlive() is the check), it
     * returns early.
     */
    public void refreshItems() {
        if (permissionItems == null || !isAlive()) {
            return;
        }
        // Walks itemTypes rather than permissionItems because the type decides which check applies
        // to each position.
        for (int index = 0; index < itemTypes.size(); index++) {
            int pos = itemTypes.keyAt(index);
            int type = itemTypes.get(pos);
            if (type == ITEM_OVERLAY) {
                permissionItems.get(pos).hasGranted = CallerAppUtils.hasOverlayPermission(context);
            } else if (type == ITEM_NOTIFICATION) {
                permissionItems.get(pos).hasGranted = PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context);
            } else if (type == ITEM_DEFAULT_DIALER) {
                permissionItems.get(pos).hasGranted = PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context);
            } else {
                permissionItems.get(pos).hasGranted = PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, permissionItems.get(pos).permission);
            }
        }
        // Redraws every row, since any of them may have changed.
        adapter.notifyDataSetChanged();
    }

    public static class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

        public PermissionAdapter(@LayoutRes int layoutResId, @Nullable List<PermissionItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, PermissionItem item) {
            // Each row shows its icon, its label and a check box reflecting hasGranted.
            helper.setImageResource(R.id.iv_permission, item.icon)
                    .setText(R.id.tv_permission, item.name)
                    .setChecked(R.id.is_permission, item.hasGranted);
        }
    }

    /**
     * MSG_NOTIFICATION and MSG_OVERLAY are used on both handlers, so removeMessages on
     * retryHandler cancels only the polling, never a pending flow step.
     */
    private static final int MSG_DEFAULT_DIALER = 256;
    private static final int MSG_PERMISSION = 257;
    private static final int MSG_NOTIFICATION = 258;
    private static final int MSG_OVERLAY = 259;
    private static final int MSG_FINAL_CHECK = 260;
    // row types kept in itemTypes, keyed by list position
    private static final int ITEM_DEFAULT_DIALER = 4096;
    private static final int ITEM_AUDIO = 4097;
    private static final int ITEM_STORAGE = 4098;
    private static final int ITEM_CONTACTS = 4099;
    private static final int ITEM_PHONE = 4100;
    private static final int ITEM_NOTIFICATION = 4101;
    private static final int ITEM_OVERLAY = 4102;
    /**
     * Maps list position to one of the ITEM_ types; filled in onCreate and read by refreshItems.
     */
    public SparseArray<Integer> itemTypes = new SparseArray<Integer>();
    // flow Handler
    public Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Callbacks can arrive after the activity starts finishing; returning here stops any
            // further request screens from being opened.
            if (!isAlive()) {
                return;
            }
            switch (msg.what) {
                case MSG_DEFAULT_DIALER:
                    // request default dialer
                    if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()
                            && !PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context)) {
                        PermissionHelper.HelperHolder.INSTANCE.requestDefaultDialer(context, new PermissionCallback() {
                            @Override
                            public void onDenied(int requestCode, List<String> grantedList, List<String> deniedList) {
                                // no toast; onComplete, which follows, moves on
                            }

                            @Override
                            public void onComplete(int requestCode) {
                                flowHandler.sendEmptyMessage(MSG_PERMISSION);
                            }
                        });
                    } else {
                        flowHandler.sendEmptyMessage(MSG_PERMISSION);
                    }
                    break;
                case MSG_PERMISSION:
                    // request permission
                    PermissionHelper.HelperHolder.INSTANCE.requestPermissions(context, permissions, new ActionCallback(),
                            new PermissionCallback() {
                                @Override
                                public void onComplete(int requestCode) {
                                    flowHandler.sendEmptyMessage(MSG_NOTIFICATION);
                                }
                            }, getString(R.string.permission_statement, getString(R.string.app_name)), null);
                    break;
                case MSG_NOTIFICATION:
                    // request notification service
                    if (PermissionHelper.HelperHolder.INSTANCE.isDialerRequestSupported() && !PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context)) {
                        // onAction starts polling retryHandler, which watches for the listener to
                        // be enabled while the user is in the settings screen.
                        PermissionHelper.HelperHolder.INSTANCE.requestNotificationListener(context, new ActionCallback() {
                            @Override
                            public void onAction(@NonNull PermissionRequestData requestData) {
                                sendDelayedMessage(PermissionActivity.this, MSG_NOTIFICATION);
                            }
                        }, new PermissionCallback() {
                            @Override
                            public void onDenied(int requestCode, List<String> grantedList, List<String> deniedList) {
                                // Passes the denial to the default handling only when the listener
                                // really is still off, so a denial reported after the user enabled
                                // it is ignored.
                                if (!PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context)) {
                                    super.onDenied(requestCode, grantedList, deniedList);
                                }
                            }

                            @Override
                            public void onComplete(int requestCode) {
                                // Stops the poll before moving on, so it cannot later start this
                                // activity again by itself.
                                retryHandler.removeMessages(MSG_NOTIFICATION);
                                flowHandler.sendEmptyMessage(MSG_OVERLAY);
                            }
                        });
                    } else {
                        flowHandler.sendEmptyMessage(MSG_OVERLAY);
                    }
                    break;
                case MSG_OVERLAY:
                    // draw overlays
                    if (!CallerAppUtils.hasOverlayPermission(context)) {
                        // Works like the notification step: onAction starts the 500 ms overlay
                        // poll, and onComplete stops it and posts the final check.
                        PermissionHelper.HelperHolder.INSTANCE.requestOverlayPermission(context, new ActionCallback() {
                            @Override
                            public void onAction(@NonNull PermissionRequestData requestData) {
                                sendDelayedMessage(PermissionActivity.this, MSG_OVERLAY);
                            }
                        }, new PermissionCallback() {
                            @Override
                            public void onGranted(int requestCode, List<String> grantedList, boolean isAllGranted) {
                                // Starts phone-state listening only when READ_PHONE_STATE is among
                                // the permissions reported as granted; a null list skips it.
                                if (grantedList != null && grantedList.contains(Manifest.permission.READ_PHONE_STATE)) {
                                    PhoneStateListenerManager.getInstance(context).listenPhoneState();
                                }
                            }

                            @Override
                            public void onDenied(int requestCode, List<String> grantedList, List<String> deniedList) {
                                // As in the notification step, a denial is passed on only when the
                                // overlay permission is still missing.
                                if (!CallerAppUtils.hasOverlayPermission(context)) {
                                    super.onDenied(requestCode, grantedList, deniedList);
                                }
                            }

                            @Override
                            public void onComplete(int requestCode) {
                                retryHandler.removeMessages(MSG_OVERLAY);
                                flowHandler.sendEmptyMessage(MSG_FINAL_CHECK);
                            }
                        });
                    } else {
                        flowHandler.sendEmptyMessage(MSG_FINAL_CHECK);
                    }
                    break;
                case MSG_FINAL_CHECK:
                    // With everything granted the activity either shows the ad or closes;
                    // otherwise it stays open and refreshes the rows so the user sees what is
                    // still missing.
                    if (PermissionHelper.HelperHolder.INSTANCE.hasAllPermissions(context)) {
                        if (interstitialAd != null) {
                            // When an ad object exists but has not loaded, nothing happens and the
                            // activity stays open.
                            if (interstitialAd.isAdLoad()) {
                                // The show is announced with the interstitial zone id just before
                                // showAd.
                                AdCheckManager.getInstance().notifyAdShow(StringProvider.INSTANCE.getInterstitialZoneId());
                                interstitialAd.showAd();
                            }
                        } else {
                            finish();
                            CallerAppUtils.animateActivityFinish(PermissionActivity.this);
                        }
                    } else {
                        refreshItems();
                    }
                    break;
            }
        }
    };

    /**
     * Each call posts one fresh message 500 ms ahead; a poll that finds the setting still off
     * calls this again, so polling repeats about every 500 ms until something removes the message.
     */
    public static void sendDelayedMessage(PermissionActivity permissionActivity, int what) {
        permissionActivity.retryHandler.sendMessageDelayed(permissionActivity.retryHandler.obtainMessage(what), 500);
    }

    public Handler retryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Unlike flowHandler, this handler has no isAlive check, so onDestroy's removeMessages
            // calls are what stop its polling.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFICATION:
                    if (PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context)) {
                        // Pending polls are cleared before the activity is started, so one enabled
                        // setting leads to one start.
                        retryHandler.removeMessages(MSG_NOTIFICATION);
                        // An explicit intent for this same class, used to bring the screen back
                        // after the user enabled the listener in settings.
                        startActivity(new Intent(PermissionActivity.this, PermissionActivity.class));
                    } else {
                        sendDelayedMessage(PermissionActivity.this, MSG_NOTIFICATION);
                    }
                    break;
                case MSG_OVERLAY:
                    if (CallerAppUtils.hasOverlayPermission(context)) {
                        retryHandler.removeMessages(MSG_OVERLAY);
                        startActivity(new Intent(PermissionActivity.this, PermissionActivity.class));
                        // Unlike the notification poll, the overlay poll also posts the final
                        // check itself after starting the activity.
                        flowHandler.sendEmptyMessage(MSG_FINAL_CHECK);
                    } else {
                        sendDelayedMessage(PermissionActivity.this, MSG_OVERLAY);
                    }
                    break;
            }
        }
    };
}
