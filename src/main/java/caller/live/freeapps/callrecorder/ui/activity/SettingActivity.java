/*
 * Runs the settings screen. onCreate binds the views through ButterKnife and fills in the
 * auto-recording summary. It also hides the backup row when the billing library reports no
 * subscription support. Clicks on the three bound views close the screen, open
 * AutoRecordingSettingActivity under request code 1, or go to either the auto-backup settings or a
 * VIP page. A RESULT_OK under that code makes onActivityResult rebuild the summary, and onDestroy
 * reports the current recording preferences to statistics before BaseActivity releases the
 * bindings.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.jaeger.library.StatusBarUtil;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;

import drive.backup.BackupManager;
import app.callrecorder.service.AppPreferences;

public class SettingActivity extends BaseActivity {

    @BindView(2131362338)
    public TextView settingARDescView;
    @BindView(2131362409)
    public TextView titleTv;
    @BindView(2131362337)
    public View settingABViewWrapperView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 must match the one passed to startActivityForResult in onViewClicked; a
        // cancelled result or any other code leaves the summary text as it was.
        if (resultCode == RESULT_OK && requestCode == 1) {
            settingARDescView.setText(AutoRecordingSettingActivity.buildSummary(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558448);
        // Kept in the inherited unbinder so BaseActivity.onDestroy can release the bindings; the
        // bound fields stay null until this call, so the setText calls below must come after it.
        unbinder = ButterKnife.bind(this);
        // tint the status bar
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, 2131099723));
        titleTv.setText(2131755361);
        settingARDescView.setText(AutoRecordingSettingActivity.buildSummary(this));
        BillingManager billingManager = com.renrafen.lib.billing.BillingManager.getInstance();
        // GONE rather than INVISIBLE, so the hidden backup row also gives up its layout space.
        settingABViewWrapperView.setVisibility(billingManager.isSubscriptionSupported() ? View.VISIBLE : View.GONE);
    }

    @OnClick({2131361880, 2131362339, 2131362336})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131361880:
                finish();
                break;
            case 2131362339:
                startActivityForResult(new Intent(this, AutoRecordingSettingActivity.class), 1);
                break;
            case 2131362336:
                // Backup settings open for users with ad-free or VIP status, or who are signed in
                // to backup; everyone else is sent to the VIP page tagged
                // "backup_not_logged_menu".
                if (CallerAppUtils.hasAdFreeOrVip() || BackupManager.getInstance(this).isSignedIn()) {
                    CallerAppUtils.openAutoBackupSetting(this,2,4);
                } else {
                    CallerAppUtils.openVipPage(this, "backup_not_logged_menu");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The auto-record switch is reported as the string "on" or "off", next to the raw filter
        // and call type integers; this runs before super.onDestroy, where BaseActivity unbinds the
        // views, and reads only preferences and context.
        String openStr = AppPreferences.isAutoAudioRecordOpen() ? "on" : "off";
        int filterType = AppPreferences.getContactFilterType();
        int callType = AppPreferences.getContactCallType();
        StatisticsCollections.statisticsRecordSetting(context, openStr, filterType, callType);
        super.onDestroy();
    }
}
