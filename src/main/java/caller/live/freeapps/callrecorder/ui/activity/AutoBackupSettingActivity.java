/*
 * Manages automatic backup: an account header, an on/off switch, and radio choices for a network
 * filter, a call filter and a download filter. onCreate binds the views, registers on EventBus,
 * fills in the account and VIP state, and restores the saved filters. Only after that does it
 * attach itself as the checked-change listener, so these first restores write nothing back. Each
 * later checked change writes AppPreferences directly. onBackPressed compares the stored filters
 * with the values captured at restore time to decide whether to start a sync or the download
 * service. Sign-in, sign-out and VIP changes all re-run updateVipState, which picks the visible
 * layout.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import drive.backup.BackupManager;
import drive.listener.impl.LoggingTaskListener;
import app.marker.VipStatusChangeEvent;
import app.marker.LoginStatusChangeEvent;
import app.permission2.ActionCallback;
import app.permission2.PermissionCallback;
import app.permission2.PermissionHelper;
import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.image.CircleBorderTransformation;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SignOutDialog;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import caller.live.freeapps.callrecorder.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AutoBackupSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(2131362409)
    public TextView titleTv;
    @BindView(2131362481)
    public ImageView userAvatarView;
    @BindView(2131361878)
    public ImageView avatarVipView;
    @BindView(2131362482)
    public TextView userNameTv;
    @BindView(2131362480)
    public TextView userAccountTv;
    @BindView(2131362345)
    public TextView signOutView;
    @BindView(2131362376)
    public SwitchCompat switchView;
    @BindView(2131362054)
    public AppCompatRadioButton filterWifiRb;
    @BindView(2131362053)
    public AppCompatRadioButton filterWifiAndMobileRb;
    @BindView(2131362041)
    public AppCompatRadioButton filterCallAllRb;
    @BindView(2131362043)
    public AppCompatRadioButton filterCallInContactsRb;
    @BindView(2131362045)
    public AppCompatRadioButton filterCallStarRb;
    @BindView(2131362050)
    public AppCompatRadioButton filterDownloadAllRb;
    @BindView(2131362048)
    public AppCompatRadioButton filterDownload100Rb;
    @BindView(2131362049)
    public AppCompatRadioButton filterDownload50Rb;
    @BindView(2131362051)
    public AppCompatRadioButton filterNotDownload;
    @BindView(2131361975)
    public ViewGroup detailContainerView;
    @BindView(2131362309)
    public ViewGroup loginNoVipLayout;
    @BindView(2131362310)
    public ViewGroup vipNoLoginLayout;

    @BindView(2131362426)
    public TextView tv_auto_backup1;
    @BindView(2131362427)
    public TextView tv_auto_backup2;
    @BindView(2131362147)
    public ImageView iv_backup_icon;

    public BackupManager backupManager;
    /**
     * Read from the intent's "from" extra, defaulting to 4 when absent. Only the value 3 changes
     * behaviour, in onBackPressed.
     */
    public int fromSource;
    /**
     * Together with downloadFilterType, this is a snapshot taken by restoreFilterStates.
     * onBackPressed compares the currently stored values against these to tell whether the user
     * changed a filter.
     */
    public int callFilterType;
    public int downloadFilterType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, 2131099723));
        // Registered here and unregistered in onDestroy, so onVipStatusChange receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        backupManager = BackupManager.getInstance(this);
        titleTv.setText(2131755361);
        fromSource = getIntent().getIntExtra("from", 4);

        // These calls run before the listeners below are attached. The setChecked calls inside
        // updateVipState and restoreFilterStates therefore update the views without writing
        // preferences.
        updateAccountView(backupManager.getGoogleSignInAccount());
        updateVipState();
        restoreFilterStates();

        // From here on, every programmatic setChecked on these views also passes through
        // onCheckedChanged and can write AppPreferences.
        switchView.setOnCheckedChangeListener(this);
        filterWifiRb.setOnCheckedChangeListener(this);
        filterWifiAndMobileRb.setOnCheckedChangeListener(this);
        filterCallAllRb.setOnCheckedChangeListener(this);
        filterCallInContactsRb.setOnCheckedChangeListener(this);
        filterCallStarRb.setOnCheckedChangeListener(this);
        filterDownloadAllRb.setOnCheckedChangeListener(this);
        filterDownload100Rb.setOnCheckedChangeListener(this);
        filterDownload50Rb.setOnCheckedChangeListener(this);
        filterNotDownload.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the stored filters and refreshes the snapshot. The listeners are attached by
        // now, so any radio that becomes checked here goes through onCheckedChanged.
        restoreFilterStates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on without checking its request code, which leaves the matching
        // to the backup manager.
        backupManager.onActivityResult(this, requestCode, resultCode, data);
    }


    @OnClick({2131361880, 2131362345, 2131362375, 2131362450, 2131362434, 2131362481, 2131362482})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131361880:
                onBackPressed();
                break;
            // These ids belong to the avatar and name views. Sign-in starts only while signed out,
            // so tapping them when already signed in does nothing.
            case 2131362481:
            case 2131362482:
                if (!backupManager.isSignedIn()) {
                    signIn();
                }
                break;
            case 2131362434:
                signIn();
                break;
            // This id belongs to signOutView. The dialog receives signOut as its callback and gets
            // the current account.
            case 2131362345:
                SignOutDialog dialog = new SignOutDialog(this, backupManager.getGoogleSignInAccount(), this::signOut);
                dialog.show();
                break;
            // Without ad-free or VIP status, the VIP page opens and sign-in is skipped. With it,
            // sign-in starts only if the user is still signed out.
            case 2131362375:
                if (!CallerAppUtils.hasAdFreeOrVip()) {
                    CallerAppUtils.openVipPage(this, "backup_logged_free_trial");
                    break;
                }
                if (!BackupManager.getInstance(this).isSignedIn()) {
                    signIn();
                }
                break;
            case 2131362450:
                CallerAppUtils.openVipPage(this, "backup_logged_free_trial");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for user taps and for programmatic setChecked alike. The radio cases act only when
        // a button becomes checked, so an unchecked button writes nothing.
        switch (buttonView.getId()) {
            case 2131362376:
                // Forced off while not clickable (not signed in or not VIP): the stored choice stays.
                if (switchView.isClickable()) {
                    AppPreferences.setAutoBackupOpen(isChecked);
                }
                // The detail container follows the switch state, even when updateVipState changed
                // that state.
                detailContainerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                boolean isVip = CallerAppUtils.hasAdFreeOrVip();
                iv_backup_icon.setImageResource(isVip ? 2131231020 : 2131231023);
                tv_auto_backup1.setTextColor(isVip ? getResources().getColor(R.color.white) : getResources().getColor(2131099732));
                tv_auto_backup2.setTextColor(isVip ? getResources().getColor(R.color.white) : getResources().getColor(2131099732));
                // This activity receives its own event in onVipStatusChange, so updateVipState
                // runs again and re-applies the layout for the current VIP and sign-in state.
                EventBus.getDefault().post(new VipStatusChangeEvent());
                break;
            // Network filter: this button stores 0 and the next one stores 1. commit writes
            // synchronously before returning.
            case 2131362054:
                if (isChecked) {
                    AppPreferences.getEditor()
                            .putInt("audio_backup_network_filter_type", 0)
                            .commit();
                }
                break;
            case 2131362053:
                if (isChecked) {
                    AppPreferences.getEditor()
                            .putInt("audio_backup_network_filter_type", 1)
                            .commit();
                }
                break;
            case 2131362041:
                if (isChecked) {
                    AppPreferences.setBackupCallsFilterType(1);
                }
                break;
            // Both contacts-based choices need READ_CONTACTS. With the permission, type 2 or 3 is
            // stored at once; without it, storing waits for requestCallFilter's grant callback.
            case 2131362043:
                if (isChecked) {
                    if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                        AppPreferences.setBackupCallsFilterType(2);
                    } else  {
                        requestCallFilter(2);
                    }
                }
                break;
            case 2131362045:
                if (isChecked) {
                    if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                        AppPreferences.setBackupCallsFilterType(3);
                    } else {
                        requestCallFilter(3);
                    }
                }
                break;
            // Download filter values are 1, 2 and 3 for the first three buttons and 0 for the
            // last. restoreFilterStates maps the same values back to these buttons.
            case 2131362050:
                if (isChecked) {
                    AppPreferences.setDownloadFilterType(1);
                }
                break;
            case 2131362048:
                if (isChecked) {
                    AppPreferences.setDownloadFilterType(2);
                }
                break;
            case 2131362049:
                if (isChecked) {
                    AppPreferences.setDownloadFilterType(3);
                }
                break;
            case 2131362051:
                if (isChecked) {
                    AppPreferences.setDownloadFilterType(0);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, which the view changes made in updateVipState require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChange(VipStatusChangeEvent event) {
        updateVipState();
    }

    /**
     * Starts sign-in through BackupManager. On success it refreshes the header and layout and
     * posts LoginStatusChangeEvent for other subscribers. It opens AutoBackupInitDialog only for
     * ad-free or VIP users. A failure gets only LoggingTaskListener's default handling.
     */
    public final void signIn() {
        backupManager.signIn(this, new LoggingTaskListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount data) {
                super.onSuccess(data);
                updateAccountView(data);
                updateVipState();
                EventBus.getDefault().post(new LoginStatusChangeEvent());
                if (CallerAppUtils.hasAdFreeOrVip()) {
                    new AutoBackupInitDialog(AutoBackupSettingActivity.this, false).show();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
            }

        });

    }

    /**
     * On success, passing null resets the header to the signed-out look. The layout is then
     * recomputed and LoginStatusChangeEvent is posted, as after sign-in.
     */
    public final void signOut() {
        backupManager.signOut(this, new LoggingTaskListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                updateAccountView(null);
                updateVipState();
                EventBus.getDefault().post(new LoginStatusChangeEvent());
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
            }
        });

    }

    /**
     * Picks which of the layouts is visible from the VIP and sign-in state. It returns early while
     * backupManager is still unassigned, that is, before onCreate sets it.
     */
    public final void updateVipState() {
        if (null == backupManager) {
            return;
        }

        avatarVipView.setVisibility(CallerAppUtils.hasAdFreeOrVip() ? View.VISIBLE : View.GONE);
        // 3: vip and signed in, 4: vip only, 6: signed in only, 8: neither
        int key = (CallerAppUtils.hasAdFreeOrVip() ? 1 : 2)
                * (backupManager.isSignedIn() ? 3 : 4);
        // The factors 1 or 2 and 3 or 4 give four distinct products, so each pair of states
        // reaches exactly one case. For example, not VIP but signed in gives 2 × 3 = 6.
        switch (key) {
            case 3:
                switchView.setClickable(true);
                // Only this case shows the stored switch choice. The other cases force the switch
                // off while it is unclickable, and onCheckedChanged does not save that forced
                // value.
                switchView.setChecked(AppPreferences.isAutoBackupOpen());
                detailContainerView.setVisibility(switchView.isChecked() ? View.VISIBLE : View.GONE);

                loginNoVipLayout.setVisibility(View.GONE);
                vipNoLoginLayout.setVisibility(View.GONE);
                break;
            case 4:// vip, not signed in
                switchView.setClickable(false);
                switchView.setChecked(false);

                vipNoLoginLayout.setVisibility(View.VISIBLE);
                detailContainerView.setVisibility(View.GONE);
                loginNoVipLayout.setVisibility(View.GONE);
                break;
            case 8:
                // With neither VIP nor sign-in, the screen closes instead of showing a layout.
                // This also applies when a sign-out or VIP change arrives while the screen is
                // open.
                finish();
                break;
            case 6:
                switchView.setClickable(false);
                switchView.setChecked(false);
                loginNoVipLayout.setVisibility(View.VISIBLE);

                detailContainerView.setVisibility(View.GONE);
                vipNoLoginLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the account header. Null means signed out: a fixed avatar and name text are shown, and
     * the account line and sign-out view are hidden. Otherwise the name, email and photo are
     * shown, with one fallback image used both while loading and on failure. DATA caching keeps
     * the fetched image data on disk.
     */
    public final void updateAccountView(GoogleSignInAccount data) {
        if (data == null) {
            userNameTv.setText(2131755271);
            userAccountTv.setVisibility(View.GONE);
            Glide.with(this)
                    .load(Integer.valueOf(2131231014))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(this, 0.0F), 0)))
                    .into(userAvatarView);
            signOutView.setVisibility(View.GONE);
        } else {
            userNameTv.setText(data.getDisplayName());
            userAccountTv.setVisibility(View.VISIBLE);
            userAccountTv.setText(data.getEmail());
            Glide.with(this)
                    .load(data.getPhotoUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(this, 0.0F), 0))
                            .placeholder(2131231005)
                            .error(2131231005))
                    .into(userAvatarView);
            signOutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts follow-up work before leaving. Opening with from = 3 always starts the download
     * service. A changed call filter starts a sync with the new type; for example, 1 at restore
     * and 2 now syncs with 2. A changed download filter also starts the download service.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);

        if (fromSource == 3) {
            CallerAppUtils.startDownloadService(this);
        }
        if (AppPreferences.getBackupCallsFilterType() != callFilterType) {
            backupManager.startSyncWhenOnline(AppPreferences.getBackupCallsFilterType());
        }
        if (AppPreferences.getDownloadFilterType() != downloadFilterType) {
            CallerAppUtils.startDownloadService(this);
        }
        super.onBackPressed();

        StatisticsCollections.statisticsBackupSetting(this);
    }

    /**
     * Refreshes the VIP-dependent icon and text colours, then checks the radio that matches each
     * stored filter and snapshots the call and download values. An unmatched stored value leaves
     * that set of radios unchanged.
     */
    public final void restoreFilterStates() {
        boolean isVip = CallerAppUtils.hasAdFreeOrVip();
        iv_backup_icon.setImageResource(isVip ? 2131231020 : 2131231023);
        tv_auto_backup1.setTextColor(isVip ? getResources().getColor(R.color.white) : getResources().getColor(2131099732));
        tv_auto_backup2.setTextColor(isVip ? getResources().getColor(R.color.white) : getResources().getColor(2131099732));
        // Only 0 and 1 are mapped here, the two values onCheckedChanged writes for the network
        // filter.
        int type = AppPreferences.getBackupNetworkFilterType();
        switch (type) {
            case 0:
                filterWifiRb.setChecked(true);
                break;
            case 1:
                filterWifiAndMobileRb.setChecked(true);
                break;
            default:
                break;
        }

        callFilterType = AppPreferences.getBackupCallsFilterType();
        switch (callFilterType) {
            case 1:
                filterCallAllRb.setChecked(true);
                break;
            case 2:
                filterCallInContactsRb.setChecked(true);
                break;
            case 3:
                filterCallStarRb.setChecked(true);
                break;
            default:
                break;
        }

        downloadFilterType = AppPreferences.getDownloadFilterType();
        switch (downloadFilterType) {
            case 1:
                filterDownloadAllRb.setChecked(true);
                break;
            case 2:
                filterDownload100Rb.setChecked(true);
                break;
            case 3:
                filterDownload50Rb.setChecked(true);
                break;
            case 0:
                filterNotDownload.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Requests READ_CONTACTS, passing a message built from two strings with the inner one wrapped
     * in newlines. On grant, the requested type is stored. On denial, the all-calls radio is
     * checked, which through onCheckedChanged stores type 1.
     */
    public final void requestCallFilter(final int filterType) {
        PermissionHelper.HelperHolder.INSTANCE.requestPermission(this, Manifest.permission.READ_CONTACTS, new ActionCallback(),
                new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, List<String> permissions, boolean showDialog) {
                        AppPreferences.setBackupCallsFilterType(filterType);
                    }

                    @Override
                    public void onDenied(int requestCode, List<String> permissionsGranted, List<String> permissionsDenied) {
                        super.onDenied(requestCode, permissionsGranted, permissionsDenied);
                        filterCallAllRb.setChecked(true);
                    }
                }, getString(2131755290,
                        String.format("\n%s\n", getString(2131755286)))
        );
    }
}
