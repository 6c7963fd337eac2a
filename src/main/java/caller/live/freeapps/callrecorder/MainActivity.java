/*
 * Shows the user's recorded calls as a sectioned list with a native ad row. From this list the
 * user can open a record, multi-select rows to delete, and reach settings, VIP and backup from a
 * navigation drawer. loadCallLogs reads data on the database thread and posts the result to the
 * main thread, where callItems is refilled and the inner RecordListAdapter is created or
 * refreshed. Selection, deletion and repository callbacks all index into callItems, and
 * updateSelectionUi redraws the toolbar from selectionMode and selectedPositions. BackupManager
 * reports progress through onUploading, onFailure and onSuccess, while syncBackupState, the drawer
 * switch and refreshVipState start or stop sync. The repository, EventBus and backup listeners
 * registered in onCreate are removed in onDestroy.
 */
package caller.live.freeapps.callrecorder;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.AdChoicesVisibilityListener;
import app.ads.AutoBackupSignInCallback;
import app.ads.FeedNativeAdListener;
import app.ads.DeleteCallLogsTask;
import drive.backup.BackupManager;
import drive.listener.AutoUploadListener;
import calllog.repository.CallLogListener;
import calllog.repository.CallLogRepository;
import app.marker.VipStatusChangeEvent;
import app.marker.LoginStatusChangeEvent;
import d.a.a.a.calllog.CallLogItem;
import app.permission2.PermissionHelper;
import app.callrecorder.service.ActivityTracker;
import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.CallLogLoader;
import app.callrecorder.service.GlideRequestBuilder;
import app.callrecorder.service.StringProvider;
import app.callrecorder.service.ThreadHandlers;
import app.callrecorder.service.image.CircleBorderTransformation;

import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.target26.helper.AmberCallerServiceCompat;
import caller.live.freeapps.callrecorder.ui.activity.AboutActivity;
import caller.live.freeapps.callrecorder.ui.activity.PermissionActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.SettingActivity;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;
import caller.live.freeapps.callrecorder.ui.dialog.CallerAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.renrafen.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself is the select-all checkbox listener, the drawer header click listener, the
 * call log repository listener and the global auto-upload listener, so callbacks from all four
 * sources land on this one instance and share its fields.
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, CallLogListener, AutoUploadListener {

    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.checkbox)
    public CheckBox checkbox;
    @BindView(R.id.selectCountView)
    public TextView selectCountView;
    @BindView(R.id.deleteView)
    public ImageView deleteView;
    @BindView(R.id.permissionTipView)
    public ConstraintLayout permissionTipView;
    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.mainNavView)
    public ImageView mainNavView;
    @BindView(R.id.navigationView)
    public NavigationView navigationView;
    @BindView(R.id.titleView)
    public TextView titleView;
    @BindView(R.id.backupStatusIv)
    public LottieAnimationView backupStatusIv;
    // 0: browsing the list, 1: selecting records to delete
    public int selectionMode = 0;
    /**
     * Null until the first loadCallLogs result reaches the main thread. Selection mode can only be
     * entered from this adapter's click listeners, so the code that leaves selection mode finds it
     * already built.
     */
    public RecordListAdapter adapter;
    /**
     * Built on the first delete tap and reused for later taps. Its positive button reads
     * selectedPositions at click time, not at creation time.
     */
    public CallerAlertDialog deleteDialog;
    /**
     * Inflated once and added as the adapter's header view. Because of this header, adapter row
     * positions are shifted by getHeaderLayoutCount() compared with callItems indices.
     */
    public View headerView;
    public CallLogLoader recordLoader;
    /**
     * loadCallLogs clears and refills this same list object instead of replacing it. The object is
     * the one handed to the adapter's constructor, so its indices are the positions given to
     * adapter.getItem, adapter.remove and adapter.setData.
     */
    public List<CallLogItem> callItems = new ArrayList<>();
    /**
     * Holds callItems indices of selected call rows, never adapter positions. Header and ad items
     * are kept out by toggleSelection and by the select-all loop.
     */
    public Set<Integer> selectedPositions = new HashSet<>();
    public SwitchCompat autoBackupSwitch;
    public BackupManager backupManager;
    // 1: uploading, 2: failed, 3: succeeded
    public int backupState = 0;
    /**
     * Lets the first onFailure pass without a toast. Every later failure shows one.
     */
    public boolean firstBackupAttempt = true;

    /**
     * Handles user toggles of the drawer's auto-backup switch. It stores the choice, shows or
     * hides the status icon, and then starts or stops sync to match. refreshVipState detaches it
     * while setting the switch from code, so those changes never rewrite the preference.
     */
    public CompoundButton.OnCheckedChangeListener backupSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppPreferences.setAutoBackupOpen(isChecked);
            backupStatusIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            syncBackupState();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before anything below touches them. The returned unbinder is kept in
        // the base class field.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        CallerAppUtils.sendStatEvent(this, "main_pv");
        // The stored flag defaults to true and is written false right after, so the default-dialer
        // statistic is sent only on the first visit. Example: first launch sends
        // "default_permission_yes" or "_no"; every later launch skips the block.
        if (AppPreferences.getPrefs().getBoolean("first_enter_main_page", true)) {
            CallerAppUtils.sendStatEvent(this, PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(this) ? "default_permission_yes" : "default_permission_no");
            AppPreferences.getEditor().putBoolean("first_enter_main_page", false).apply();
        }
        backupManager = BackupManager.getInstance(this);
        // Registering here makes this activity receive onUploading, onFailure and onSuccess for
        // every upload, not only uploads started from this screen.
        backupManager.registerGlobalAutoUploadListener(this);
        backupManager.startNetworkMonitor();
        CallLogRepository.SingletonHolder.INSTANCE.addOnCallLogDataChangedListener(this);
        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, ContextCompat.getColor(context, R.color.white80p));

        AmberCallerServiceCompat.sendCommand(context, null);
        RecordDetailActivity.nativeAdDisabled = false;

        navigationView.getHeaderView(0).findViewById(R.id.settings).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.feedBack).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.about).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.vip).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.vipBackup).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.accountImg).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.userName).setOnClickListener(this);
        autoBackupSwitch = navigationView.getHeaderView(0).findViewById(R.id.auto_backup_switch);
        // The account row, the backup entry and the switch listener exist only when subscriptions
        // are supported. Otherwise the header falls back to the app name, the backup icon, and a
        // hidden status icon.
        if (BillingManager.getInstance().isSubscriptionSupported()) {
            navigationView.getHeaderView(0).findViewById(2131362232).setVisibility(View.VISIBLE);
            navigationView.getHeaderView(0).findViewById(R.id.accountLayout).setVisibility(View.VISIBLE);
            refreshVipState();
            refreshAccountHeader();
            autoBackupSwitch.setOnCheckedChangeListener(backupSwitchListener);
        } else {
            navigationView.getHeaderView(0).findViewById(2131362232).setVisibility(View.GONE);
            navigationView.getHeaderView(0).findViewById(R.id.accountLayout).setVisibility(View.GONE);

            ImageView accountImg = navigationView.getHeaderView(0).findViewById(R.id.accountImg);
            TextView accountTv = navigationView.getHeaderView(0).findViewById(R.id.userName);
            accountImg.setImageResource(R.drawable.ic_auto_backup);
            accountTv.setText(R.string.app_name);
            backupStatusIv.setVisibility(View.GONE);
        }
        titleView.setText(R.string.app_call_name);
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycleView.setHasFixedSize(true);

        HashMap<String, String> pvParams = new HashMap<String, String>();
        long days = 0;
        StringBuilder stringBuilder = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        // Stays 0 if the package lookup below fails.
        long installTime = 0;
        // If the package lookup fails, installTime stays 0, so the span passed to millisToDays is the whole
        // of currentTime.
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            installTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Install age in whole days. Example: installed 3.5 days ago gives millisToDays of about
        // 3.5, and the cast then stores 3.
        days = (long) CallerAppUtils.millisToDays(currentTime - installTime);
        // Appending the int and an empty string just turns the day count into text, such as "3".
        pvParams.put("days", stringBuilder.append((int) days).append("").toString());
        CallerAppUtils.sendStatEventWithParams(this, "pv_mainactivity", pvParams);

        // The download service starts only for a VIP user who is signed in and whose stored
        // "is_start_download" flag is true.
        if (CallerAppUtils.hasAdFreeOrVip() && backupManager.isSignedIn() && AppPreferences.getPrefs().getBoolean("is_start_download", false)) {
            CallerAppUtils.startDownloadService(MainActivity.this);
        }
        // Brings sync in line with the stored auto-backup preference before the status icon is set
        // up.
        syncBackupState();
        backupStatusIv.setAnimation("upload_anim.json");
        backupStatusIv.setImageAssetsFolder("images");
        backupStatusIv.setMinProgress(0f);
        // Only the first twentieth of the upload animation plays, once, because the repeat count
        // is 0. The icon rests on that opening frame until a backup callback picks another
        // segment.
        backupStatusIv.setMaxProgress(1 / 20f);
        backupStatusIv.setRepeatCount(0);
        backupStatusIv.playAnimation();
        StatisticsCollections.statisticsGoogleSignIn(this);
        StatisticsCollections.statisticsBackupIAP(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the repository stops calling back into this
        // activity once it is destroyed.
        CallLogRepository.SingletonHolder.INSTANCE.removeOnCallLogDataChangedListener(this);
        EventBus.getDefault().unregister(this);
        // registered unconditionally in onCreate, so always unregistered here
        backupManager.unregisterGlobalAutoUploadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When every permission is granted, the tip banner is hidden and the list gets 16 dp of
        // top padding in its place. Otherwise the banner shows and the padding is removed.
        if (PermissionHelper.HelperHolder.INSTANCE.hasAllPermissions(this)) {
            permissionTipView.setVisibility(View.GONE);
            recycleView.setPadding(0, CallerAppUtils.dpToPixels(context, 16.0F), 0, 0);
        } else {
            permissionTipView.setVisibility(View.VISIBLE);
            recycleView.setPadding(0, 0, 0, 0);
        }
        // Reloads on every resume with checkEntrance false, so the VIP prompt logic in
        // loadCallLogs does not run from here.
        loadCallLogs(false, true);
    }

    @OnClick({R.id.mainNavView, R.id.deleteView, 2131362271, R.id.backupStatusIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mainNavView:
                // The nav button has two roles. In browse mode it toggles the drawer, and in
                // selection mode it acts as a back arrow that drops the selection and redraws
                // every row.
                if (selectionMode == 0) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START, true);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START, true);
                    }
                } else if (selectionMode == 1) {
                    selectedPositions.clear();
                    selectionMode = 0;
                    updateSelectionUi();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.deleteView:
                // The confirm handler deletes from both the list and the database. Rows leave the
                // adapter at once, while the database delete is queued on the database thread.
                if (deleteDialog == null) {
                    deleteDialog = new CallerAlertDialog(context, getString(R.string.delete), getString(R.string.delete_call_records),
                            getString(2131755143), new CallerAlertDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            List<CallLogInfo> infos = new ArrayList<>();
                            // remove from the highest position down so the lower positions stay valid
                            boolean removeOverlyNative = false;
                            TreeSet<Integer> orderSet = new TreeSet<Integer>(selectedPositions);
                            while (true) {
                                Integer position = orderSet.pollLast();
                                if (position == null) {
                                    break;
                                }
                                // This is overwritten on each pass, so after the loop it reflects
                                // only the last, lowest position polled. Example: selection {1, 4}
                                // polls 4 then 1 and ends true; {2, 5} ends false.
                                removeOverlyNative = position == 1;
                                CallLogItem item = adapter.getItem(position);
                                // A position whose item is null is skipped and stays in
                                // selectedPositions. Only removed rows are dropped from the
                                // selection and added to infos.
                                if (item != null) {
                                    infos.add(item.getCallLogInfo());
                                    adapter.remove(position);
                                    selectedPositions.remove(position);
                                }
                            }
                            // Deleting rows can leave a section header with no rows under it. This
                            // tidies those headers before the UI is redrawn.
                            removeDuplicateHeaders();
                            ThreadHandlers.postDbTask(new DeleteCallLogsTask(infos));
                            selectionMode = 0;
                            updateSelectionUi();
                            deleteDialog.dismiss();
                            CallerAppUtils.showToast(context, getString(R.string.notify_delete_selected));
                            // Reloading rebuilds the list, including the ad row, when the last
                            // polled position was 1.
                            if (removeOverlyNative) {
                                loadCallLogs(false, true);
                            }
                        }

                        @Override
                        public void onNegativeClick(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                }
                deleteDialog.show();
                break;
            case 2131362271:
                // Opens the permission screen from the main-page tip. The "from" extra is 2.
                Intent intent = new Intent(MainActivity.this, PermissionActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.backupStatusIv:
                // Checks run in this order: CallerAppUtils.hasAdFreeOrVip(), then sign-in, then backupState. A click while
                // uploading (1) or idle (0) does nothing.
                if (!CallerAppUtils.hasAdFreeOrVip()) {
                    CallerAppUtils.openVipPage(MainActivity.this, "backup_not_VIP");
                    return;
                } else if (!backupManager.isSignedIn()) {
                    CallerAppUtils.openAutoBackupSetting(MainActivity.this, 2, 4);
                    return;
                } else if (backupState == 2) {
                    syncBackupState();
                } else if (backupState == 3) {
                    CallerAppUtils.showToast(MainActivity.this, R.string.backup_all_success);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Next it leaves selection mode, clearing the selection
        // and redrawing. Only in browse mode with the drawer closed does it finish normally.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (selectionMode == 0) {
            super.onBackPressed();
        } else {
            selectedPositions.clear();
            selectionMode = 0;
            updateSelectionUi();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Select-all checkbox. Checking it adds the index of every call row, skipping headers, ads and
     * items without call info. Unchecking it empties the selection. updateSelectionUi then
     * refreshes the count and the delete button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < callItems.size(); i++) {
                CallLogItem item = callItems.get(i);
                if (item != null) {
                    if (item.getCallLogInfo() != null && !item.isHeader() && !item.isAd()) {
                        selectedPositions.add(i);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            selectedPositions.clear();
            adapter.notifyDataSetChanged();
        }
        // updateSelectionUi resets the checkbox with this listener detached, so this call does not
        // fire onCheckedChanged again.
        updateSelectionUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountImg:
            case R.id.userName:
                // Taps on the avatar or name do nothing when subscriptions are unsupported.
                // Otherwise a signed-in user opens the backup settings with request code 272,
                // which onActivityResult watches, and anyone else starts sign-in.
                if (!BillingManager.getInstance().isSubscriptionSupported()) {
                    return;
                }
                if (backupManager.isSignedIn()) {
                    CallerAppUtils.openAutoBackupSetting(MainActivity.this, 272, 4);
                } else {
                    backupManager.signIn(this, new AutoBackupSignInCallback(this));
                }
                break;
            case R.id.vip:
                CallerAppUtils.openVipPage(MainActivity.this, "menu");
                break;
            case R.id.vipBackup:
                // The backup entry opens the backup settings when the user is signed in or VIP. It
                // sends a user who is neither to the VIP page.
                if (backupManager.isSignedIn() || CallerAppUtils.hasAdFreeOrVip()) {
                    CallerAppUtils.openAutoBackupSetting(MainActivity.this, 272, 4);
                } else {
                    CallerAppUtils.openVipPage(MainActivity.this, "backup_not_logged_menu");
                }
                break;
            case R.id.settings:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.feedBack:
                // The subject joins the app name and the localized feedback title with "-". The
                // body carries device details built by buildDebugInfo.
                String mail = "support@mailbox.example";
                String[] receiver = new String[]{mail};
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/html")
                            .setData(Uri.parse("mailto:"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(Intent.EXTRA_EMAIL, receiver)
                            .putExtra(Intent.EXTRA_SUBJECT, AppUtil.getAppName(this) + "-" + getResources().getString(R.string.title_setting_feedback));
                    String br = "<br/>";
                    // The body is passed either as the raw string or as parsed HTML, depending on
                    // isXiaomiDevice; the "<br/>" separator only becomes line breaks in the HTML form.
                    String info = CallerAppUtils.buildDebugInfo(MainActivity.this, 5.0F, false, br);
                    if (CallerAppUtils.isXiaomiDevice(MainActivity.this)) {
                        intent.putExtra(Intent.EXTRA_TEXT, info);
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(info));
                    }
                    // The intent starts only when some app can handle a mailto send. Any exception
                    // while building it is printed and swallowed, so the tap just does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Every result goes to backupManager first so its sign-in flow can finish. Request code 272 is
     * the one passed to openAutoBackupSetting from the account and backup entries, and returning from it refreshes
     * VIP and backup state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // backupManager is set in onCreate, but this guard keeps a result from arriving without it
        // from throwing.
        if (backupManager != null) {
            backupManager.onActivityResult(this, requestCode, resultCode, data);
        }
        if (requestCode == 272) {
            refreshVipState();
            syncBackupState();
        }
    }

    /**
     * Toggles one callItems index in or out of the selection and puts the screen into selection
     * mode. It returns false in every path. Header, ad, null or info-less items leave the state
     * unchanged. Removing the last selected row keeps selectionMode at 1, with a count of 0 and
     * the delete button disabled.
     */
    public final boolean toggleSelection(BaseQuickAdapter<?, ?> adapter, int position) {
        CallLogItem item = callItems.get(position);
        if (item == null || item.isHeader || item.isAd()) {
            return false;
        }
        CallLogInfo callLogInfo = item.getCallLogInfo();
        if (callLogInfo == null) {
            return false;
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        selectionMode = 1;
        updateSelectionUi();
        // position indexes callItems; the adapter row sits below the header view
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        return false;
    }

    /**
     * Redraws the toolbar for the current mode. Mode 0 shows the menu icon and title. Mode 1 shows
     * a back icon, the selected count, the select-all box and a delete button that is enabled only
     * when something is selected.
     */
    public final void updateSelectionUi() {
        if (selectionMode == 0) {
            mainNavView.setImageResource(R.drawable.ic_nav_menu);
            titleView.setVisibility(View.VISIBLE);
            selectCountView.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            // the status icon exists only with subscriptions (onCreate hides it otherwise)
            backupStatusIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
        } else if (selectionMode == 1) {
            mainNavView.setImageResource(R.drawable.ic_back);
            titleView.setVisibility(View.GONE);
            selectCountView.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            backupStatusIv.setVisibility(View.GONE);
            selectCountView.setText(String.valueOf(selectedPositions.size()));
            boolean enable = !selectedPositions.isEmpty();
            deleteView.setEnabled(enable);
            deleteView.setImageResource(enable ? R.drawable.ic_selected_delete : R.drawable.ic_delete_unable);
            // The box shows checked when the selected count equals the number of non-header,
            // non-ad items. Example: 5 call rows with 5 selected gives checked; 4 selected gives
            // unchecked. With no rows, 0 equals 0 and the box shows checked.
            boolean checked = false;
            int validCount = 0;
            for (CallLogItem item : callItems) {
                if (item != null && !item.isHeader() && !item.isAd()) {
                    validCount ++;
                }
            }
            checked = selectedPositions.size() == validCount;
            // Detaching the listener keeps this programmatic setChecked from running the
            // select-all logic in onCheckedChanged.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(checked);
            checkbox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Finds the first callItems entry whose info equals the updated one and swaps in the new info.
     * adapter.setData then refreshes that one row. Null infos, infos without an id, and calls
     * after the activity is no longer alive are ignored.
     */
    @Override
    public void onCallLogUpdated(CallLogInfo updatedInfo) {
        if (updatedInfo == null || updatedInfo.getId() == null || !isAlive()) {
            return;
        }
        int position = -1;
        for (int i = 0; i < callItems.size(); i++) {
            CallLogItem item = callItems.get(i);
            if (updatedInfo.equals(item.getCallLogInfo())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            CallLogItem item = adapter.getItem(position);
            if (item != null) {
                item.setCallLogInfo(updatedInfo);
                adapter.setData(position, item);
            }
        }
    }

    @Override
    public void onCallLogInserted(CallLogInfo insertedInfo) {
        if (insertedInfo == null || insertedInfo.getId() == null) {
            return;
        }
        // A new record reloads the whole list instead of inserting one row, so section headers and
        // the ad row are rebuilt around it.
        loadCallLogs(false, true);
        int sourceFrom = insertedInfo.getSourceFrom();
        // Only a record whose getSourceFrom() is 0 triggers a backup sync check.
        if (sourceFrom == 0) {
            syncBackupState();
        }
    }

    /**
     * Removes the first matching row and drops its index from the selection. It then tidies
     * leftover headers and redraws the toolbar. Nothing changes when no row matches.
     */
    @Override
    public void onCallLogDeleted(CallLogInfo deletedInfo) {
        if (deletedInfo == null || deletedInfo.getId() == null || !isAlive()) {
            return;
        }
        int position = -1;
        for (int i = 0; i < callItems.size(); i++) {
            CallLogItem item = callItems.get(i);
            if (deletedInfo.equals(item.getCallLogInfo())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.remove(position);
            selectedPositions.remove(position);
            removeDuplicateHeaders();
            updateSelectionUi();
        }
    }

    /**
     * Loads on the database thread and hands the list to the main thread through mainHandler.
     * Nothing is applied once the activity is no longer alive. The loader may include a native ad
     * only when the caller allows it and the user has not closed the ad. When checkEntrance is
     * true, a VIP prompt may also be scheduled.
     */
    public final void loadCallLogs(final boolean checkEntrance, final boolean allowToShowNative) {
        ThreadHandlers.postDbTask(() -> {
            if (recordLoader == null) {
                recordLoader = new CallLogLoader();
            }
            recordLoader.loadCallLogs(context, allowToShowNative && !adClosed, list -> ThreadHandlers.mainHandler.post(() -> {
                if (!isAlive()) {
                    return;
                }
                boolean insertFristEntrance = false;
                // A null result leaves the previous callItems in place, and the adapter is still
                // refreshed.
                if (list != null) {
                    MainActivity.this.callItems.clear();
                    MainActivity.this.callItems.addAll(list);
                }
                // The adapter, header view and click listeners are set up once. Later loads only
                // notify the adapter, because it already holds the same callItems list that was
                // just refilled.
                if (adapter == null) {
                    adapter = new RecordListAdapter(R.layout.item_call_log, R.layout.head_with_action, MainActivity.this.callItems);
                    if (headerView == null) {
                        headerView = LayoutInflater.from(MainActivity.this).inflate(R.layout.home_main_ad_view, null);
                    }
                    adapter.addHeaderView(headerView);
                    // In browse mode a tap opens the record's details, with the position first
                    // checked against callItems bounds. In selection mode the tap toggles that row
                    // instead.
                    adapter.setOnItemClickListener((adapter, view, position) -> {
                        if (selectionMode == 0) {
                            if (position < 0 || position >= callItems.size()) {
                                return;
                            }
                            CallLogItem item = callItems.get(position);
                            if (item == null) {
                                return;
                            }
                            CallLogInfo callLogInfo = item.getCallLogInfo();
                            if (callLogInfo != null) {
                                CallerAppUtils.openRecordDetail(MainActivity.this, callLogInfo);
                            }
                        } else if (selectionMode == 1) {
                            toggleSelection(adapter, position);
                        }
                    });
                    // A long press on a call row always goes to toggleSelection, which enters
                    // selection mode from browse mode.
                    adapter.setOnItemLongClickListener((adapter, view, position) -> {
                        toggleSelection(adapter, position);
                        return false;
                    });
                    recycleView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Detaches any ad view cached from an earlier bind after each load.
                adapter.releaseAdView();
                if (!checkEntrance) {
                    return;
                }
                // Counts entries into this branch starting from 1. Example: the first call reads 1
                // and stores 2, and the second call reads 2, which makes secondEntrance true.
                // Later calls read 3 and up.
                long showCount = AppPreferences.getPrefs().getLong("showCountStartFromVipForMain", 1L);
                AppPreferences.getEditor().putLong("showCountStartFromVipForMain", showCount + 1).apply();
                boolean secondEntrance = showCount == 2;
                if (secondEntrance) {
                    insertFristEntrance = true;
                } else {
                    // Outside the second entry, a prompt is due when the list has records and the
                    // "is_first_has_record" flag is still true.
                    if (callItems.size() > 0 && AppPreferences.getPrefs().getBoolean("is_first_has_record", true)) {
                        insertFristEntrance = true;
                    }
                }
                // The VIP page opens 500 ms later only where subscriptions are supported and the
                // user is not already VIP. The source is tagged "second_entrance" or "first_rec".
                if (insertFristEntrance && BillingManager.getInstance().isSubscriptionSupported() && !CallerAppUtils.hasAdFreeOrVip()) {
                    recycleView.postDelayed(() -> {
                        String id = "first_rec";
                        if (secondEntrance) {
                            id = "second_entrance";
                        }
                        CallerAppUtils.openVipPage(MainActivity.this, id);
                        // The flag is cleared after the prompt if records exist. This makes the
                        // first-record prompt appear once.
                        if (callItems.size() > 0 && AppPreferences.getPrefs().getBoolean("is_first_has_record", true)) {
                            AppPreferences.getEditor().putBoolean("is_first_has_record", false).apply();
                        }
                    }, 500);
                }
            }));
        });
    }

    /**
     * Walks from the second-to-last index down. When two headers are adjacent, the earlier index
     * goes to adapter.remove and the later header survives. Going backward keeps the indices not yet
     * visited unchanged.
     */
    public final void removeDuplicateHeaders() {
        for (int i = callItems.size() - 2; i >= 0; i--) {
            if (callItems.get(i).isHeader() && callItems.get(i + 1).isHeader()) {
                adapter.remove(i);
            }
        }
        // Example: for [H, H, row, H], index 0 goes to adapter.remove in the loop, and the trailing
        // header is handled here, which leaves [H, row].
        if (!CallerAppUtils.isCollectionEmpty(callItems) && callItems.get(callItems.size() - 1).isHeader()) {
            adapter.remove(callItems.size() - 1);
        }
    }

    /**
     * EventBus delivers these on the main thread, so they can update the drawer views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChange(VipStatusChangeEvent event) {
        refreshVipState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChange(LoginStatusChangeEvent event) {
        refreshAccountHeader();
        refreshVipState();
    }

    /**
     * For a signed-in user, shows the Google account's display name and photo, cropped to a circle
     * with the default avatar as placeholder and error image. For anyone else, shows the sign-in
     * text and the drive logo.
     */
    public final void refreshAccountHeader() {
        if (backupManager == null) {
            return;
        }
        ImageView accountImg = navigationView.getHeaderView(0).findViewById(R.id.accountImg);
        TextView accountTv = navigationView.getHeaderView(0).findViewById(R.id.userName);
        if (BackupManager.getInstance(this).isSignedIn()) {
            GoogleSignInAccount account = backupManager.getGoogleSignInAccount();
            accountTv.setText(account.getDisplayName());
            CallerAppUtils.glideWith(this).load(account.getPhotoUrl()).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(this, 0.0F), 0))
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default))
                    .into(accountImg);
        } else {
            accountTv.setText(R.string.title_account_sign_in);
            CallerAppUtils.glideWith(this).asDrawable().load(R.drawable.drive_logo).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(this, 0.0F), 0)))
                    .into(accountImg);
        }
    }

    /**
     * The switch is enabled only for a signed-in VIP user, and then mirrors the stored preference.
     * Otherwise it is disabled and shown off. In that case the status icon stays visible and
     * replays its opening frames.
     */
    public final void refreshVipState() {
        ImageView imgVip = navigationView.getHeaderView(0).findViewById(2131362224);
        ImageView imgAccount = navigationView.getHeaderView(0).findViewById(2131362147);
        TextView userName = navigationView.getHeaderView(0).findViewById(2131362428);
        autoBackupSwitch = navigationView.getHeaderView(0).findViewById(R.id.auto_backup_switch);
        boolean vip = CallerAppUtils.hasAdFreeOrVip();
        imgVip.setVisibility(CallerAppUtils.hasAdFreeOrVip() ? View.VISIBLE : View.GONE);
        if (backupManager != null && backupManager.isSignedIn() && vip) {
            imgAccount.setImageResource(R.drawable.ic_backup_login);
            userName.setTextColor(getResources().getColor(R.color.white));
            autoBackupSwitch.setEnabled(true);
            boolean isOpen = AppPreferences.isAutoBackupOpen();
            // Setting the switch with its listener detached leaves the preference untouched.
            // Example: when a user signs out, setChecked(false) turns the switch off but keeps
            // auto-backup stored as on.
            autoBackupSwitch.setOnCheckedChangeListener(null);
            autoBackupSwitch.setChecked(isOpen);
            autoBackupSwitch.setOnCheckedChangeListener(backupSwitchListener);
            backupStatusIv.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        } else {
            imgAccount.setImageResource(R.drawable.ic_backup_logout);
            userName.setTextColor(getResources().getColor(R.color.whiteAlpha50p));
            autoBackupSwitch.setEnabled(false);
            autoBackupSwitch.setOnCheckedChangeListener(null);
            autoBackupSwitch.setChecked(false);
            autoBackupSwitch.setOnCheckedChangeListener(backupSwitchListener);
            backupStatusIv.setVisibility(View.VISIBLE);
            backupStatusIv.setAnimation("upload_anim.json");
            backupStatusIv.setImageAssetsFolder("images");
            backupStatusIv.setMinProgress(0f);
            backupStatusIv.setMaxProgress(1 / 20f);
            backupStatusIv.setRepeatCount(0);
            backupStatusIv.playAnimation();
        }
    }

    /**
     * Does nothing unless CallerAppUtils.hasAdFreeOrVip() and sign-in both hold. The stored auto-backup preference then
     * decides between start and stop.
     */
    public final void syncBackupState() {
        if (CallerAppUtils.hasAdFreeOrVip() && backupManager.isSignedIn()) {
            if (AppPreferences.isAutoBackupOpen()) {
                // The stored calls filter type is passed to the backup manager along with the
                // start request.
                backupManager.startSyncWhenOnline(AppPreferences.getBackupCallsFilterType());
            } else {
                backupManager.stopSync();
            }
        }
    }

    /**
     * Loops the segment from 0.15 to 0.44 (22/50) of the upload animation indefinitely while an
     * upload runs. It sets backupState to 1, so taps on the icon do nothing.
     */
    @Override
    public void onUploading() {
        if (backupStatusIv != null) {
            backupStatusIv.setAnimation("upload_anim.json");
            backupStatusIv.setImageAssetsFolder("images");
            backupStatusIv.setMinAndMaxProgress(0.15f, 22 / 50f);
            backupStatusIv.setRepeatCount(LottieDrawable.INFINITE);
            backupStatusIv.playAnimation();
        }
        backupState = 1;
    }

    /**
     * Plays the segment from 0.7 to the end once and sets backupState to 2, so a tap on the icon
     * retries sync. Example: two failures in a row show one toast, on the second.
     */
    @Override
    public void onFailure() {
        if (backupStatusIv != null) {
            backupStatusIv.setAnimation("upload_anim.json");
            backupStatusIv.setImageAssetsFolder("images");
            backupStatusIv.setMinAndMaxProgress(0.7f, 50 / 50f);
            backupStatusIv.setRepeatCount(0);
            backupStatusIv.playAnimation();
        }
        backupState = 2;
        if (!firstBackupAttempt) {
            CallerAppUtils.showToast(MainActivity.this, R.string.backup_failed);
        }
        firstBackupAttempt = false;
    }

    /**
     * Plays the segment from 0.45 to 0.66 (33/50) once and sets backupState to 3, so a tap on the
     * icon shows the all-backed-up toast.
     */
    @Override
    public void onSuccess() {
        if (backupStatusIv != null) {
            backupStatusIv.setAnimation("upload_anim.json");
            backupStatusIv.setImageAssetsFolder("images");
            backupStatusIv.setMinAndMaxProgress(0.45f, 33 / 50f);
            backupStatusIv.setRepeatCount(0);
            backupStatusIv.playAnimation();
        }
        backupState = 3;
    }

    /**
     * Set when the user closes the list ad. After that, loadCallLogs asks for lists without a
     * native ad and bindAdItem returns at once.
     */
    public boolean adClosed = false;

    public static void refreshNavHeaderStatic(MainActivity activity) {
        activity.refreshAccountHeader();
    }

    /**
     * Section adapter with three row kinds: section headers, call rows, and ad rows of view type
     * 4353. It keeps the loaded ad view weakly, so the view can move into a new holder when the ad
     * row is rebound.
     */
    public class RecordListAdapter extends BaseSectionQuickAdapter<CallLogItem, BaseViewHolder> {

        public final MainActivity activity = MainActivity.this;

        /**
         * Weak reference to an already loaded ad view. bindAdItem moves it into the current
         * holder, and releaseAdView detaches and clears it.
         */
        public WeakReference<View> adViewRef;
        /**
         * Set before the first ad request so later binds do not request again. Nothing in this
         * class sets it back to false.
         */
        public boolean adRequested = false;

        public RecordListAdapter(int layoutResId, int headLayoutId, List<CallLogItem> data) {
            super(layoutResId, headLayoutId, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, CallLogItem item) {
            bindCallItem(baseViewHolder, item);
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // 4353 is the view type of the native ad row
            if (viewType == 4353) {
                return createBaseViewHolder(getItemView(R.layout.home_result_ad_view, parent));
            } else {
                return super.onCreateDefViewHolder(parent, viewType);
            }
        }

        @Override
        public void convertHead(BaseViewHolder baseViewHolder, CallLogItem headerItem) {
            bindHeaderItem(baseViewHolder, headerItem);
        }

        /**
         * Ad items get the ad view type, and other rows defer to the section adapter's header and
         * item types.
         */
        @Override
        public int getDefItemViewType(int position) {
            CallLogItem item = mData.get(position);
            if (item.isAd()) {
                return 4353;
            } else {
                return super.getDefItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Ad rows skip the superclass bind, so convert and convertHead never see an ad item.
            if (holder.getItemViewType() == 4353) {
                bindAdItem(holder);
            } else {
                super.onBindViewHolder(holder, position);
            }
        }

        /**
         * Takes the cached ad view out of its parent and hides the close tips when the grandparent
         * is an AdCloseTipsLayout. It then clears the reference. With the reference gone and
         * adRequested already true, a later bindAdItem returns without showing or requesting an
         * ad.
         */
        public void releaseAdView() {
            if (adViewRef != null) {
                View view = adViewRef.get();
                if (view != null && view.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup.getParent() != null && viewGroup.getParent() instanceof AdCloseTipsLayout) {
                        AdCloseTipsLayout layout = (AdCloseTipsLayout) viewGroup.getParent();
                        layout.hide();
                    }
                    viewGroup.removeView(view);
                }
                adViewRef.clear();
                adViewRef = null;
            }
        }

        /**
         * Order of checks: a closed ad shows nothing, a cached ad view is moved into this row, an
         * earlier request blocks a new one, and only then is a native ad requested. The cast
         * relies on the root of home_result_ad_view being an AdCloseTipsLayout.
         */
        public final void bindAdItem(BaseViewHolder viewHolder) {
            if (adClosed) {
                return;
            }
            final AdCloseTipsLayout viewGroup = (AdCloseTipsLayout) viewHolder.itemView;
            if (adViewRef != null) {
                View view = adViewRef.get();
                if (view != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // A view can have only one parent, so the cached ad view is removed from its
                    // old row before it is added to this one.
                    parent.removeView(view);
                    viewGroup.getAdContainer().removeAllViews();
                    viewGroup.getAdContainer().addView(view);
                    viewGroup.showTips();
                    return;
                }
            }
            if (adRequested) {
                return;
            }
            adRequested = true;
            CallerAppUtils.sendStatEvent(mContext, "lti_list_feed_pv");
            if (viewGroup != null) {
                CallerAppUtils.sendStatEvent(mContext, "list_feed_" + "request");
                viewGroup.setReferrer("rec_list_close_ad");
                // Closing the ad sets adClosed and passes index 2 to adapter.remove, but only when the
                // list has more than two items.
                viewGroup.setCloseListener(() -> {
                    adClosed = true;
                    if (adapter != null) {
                        List<CallLogItem> items = adapter.getData();
                        if (items.size() > 2) {
                            adapter.remove(2);
                        }
                    }
                });
                ViewGroup nativeAdLayout = viewGroup.getAdContainer();
                // Maps the native ad's image, icon, privacy icon, call-to-action, title and text
                // onto views inside widget_element_ad_view.
                AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.widget_element_ad_view)
                        .mainImageId(R.id.nativeAdImage)
                        .iconImageId(R.id.nativeAdIcon)
                        .privacyInformationIconImageId(R.id.ad_choices_image_view)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_desc)
                        .build();
                // Registers only the call-to-action and main image as clickable parts of the ad.
                viewBinder.registerViewForInteraction(Arrays.asList(viewBinder.callToActionId, viewBinder.mainImageId));
                viewBinder.setOnViewBinderListener(new AdChoicesVisibilityListener(RecordListAdapter.this));
                String placementId = StringProvider.INSTANCE.getMainZoneId();
                // fall back to the current activity when the application context is not set yet
                Context appContext = CallerApplication.appContext;
                if (appContext == null) {
                    WeakReference<Activity> activityRef = ActivityTracker.getInstance().activityRef;
                    if (activityRef != null) {
                        appContext = activityRef.get();
                    } else {
                        appContext = null;
                    }
                }
                String adName = appContext.getString(2131755257);
                // The listener gets this adapter and both containers, so it can place the loaded
                // ad into this row.
                FeedNativeAdListener adListener = new FeedNativeAdListener(RecordListAdapter.this, nativeAdLayout, viewGroup);
                AmberMultiNativeManager nativeAd = new AmberMultiNativeManager(MainActivity.this, placementId, adName, viewBinder, adListener, 1003);
                // Any Throwable from the request is printed and swallowed, so a failing ad SDK
                // does not break list binding.
                try {
                    nativeAd.requestAd();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Binds one call row. The name falls back from contact name to number to the
         * unknown-number string. Outgoing calls (type 0) get the outgoing icon, and every other
         * type gets the incoming icon. A row without call info is left unbound.
         */
        public void bindCallItem(BaseViewHolder baseViewHolder, CallLogItem item) {
            CallLogInfo callLogInfo = item.getCallLogInfo();
            if (callLogInfo == null) {
                return;
            }
            String displayName = callLogInfo.getContactName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = callLogInfo.getContactNumber();
                if (TextUtils.isEmpty(displayName)) {
                    displayName = MainActivity.this.getString(R.string.unknown_number);
                }
            }
            baseViewHolder.setImageResource(R.id.callTypeImg, callLogInfo.getCallType() == 0 ? R.drawable.ic_dial_status_outgoing : R.drawable.ic_status_incoming);
            baseViewHolder.setText(R.id.name, displayName);
            // Uses a 12-hour clock with an AM/PM marker. Example: 15:07 is shown as "03:07 PM".
            baseViewHolder.setText(R.id.secondaryTime, new SimpleDateFormat("hh:mm a").format(new Date(callLogInfo.getDate())));
            baseViewHolder.setText(R.id.duration, CallerAppUtils.formatTime(callLogInfo.getRecordDuration()));
            // Subtracts getHeaderLayoutCount() from the adapter position so it can be compared with
            // selectedPositions, which hold callItems indices.
            int adapterPosition = baseViewHolder.getAdapterPosition();
            adapterPosition -= MainActivity.this.adapter.getHeaderLayoutCount();
            // Unselected rows load the contact photo, or a default image when the photo URI is
            // empty, cropped to a circle with a 1 dp white border. Selected rows show a check mark
            // on a highlighted background.
            if (!selectedPositions.contains(adapterPosition)) {
                GlideRequestBuilder<Bitmap> bitmapRequestBuilder = CallerAppUtils.glideWith(mContext).asBitmap();
                if (TextUtils.isEmpty(callLogInfo.getContactPhotoUri())) {
                    bitmapRequestBuilder = bitmapRequestBuilder.load(2131231004);
                } else {
                    bitmapRequestBuilder = bitmapRequestBuilder.load(Uri.parse(callLogInfo.getContactPhotoUri()));
                }
                bitmapRequestBuilder.apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(mContext, 1.0F), Color.WHITE)))
                        .into((ImageView) baseViewHolder.getView(R.id.photo));
                baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white80p));
            } else {
                baseViewHolder.setImageResource(R.id.photo, R.drawable.ic_check_circle_black_24dp);
                baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_light));
            }
        }

        /**
         * Header rows show the divider line and the section title. Ad items are skipped, and any
         * exception while binding is printed and swallowed.
         */
        public void bindHeaderItem(BaseViewHolder baseViewHolder, CallLogItem item) {
            if (!item.isAd()) {
                try {
                    baseViewHolder.setVisible(R.id.head_line, true);
                    baseViewHolder.setVisible(R.id.titleView, true);
                    baseViewHolder.setText(R.id.titleView, item.getHeader());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
