/*
 * Handles a successful sign-in started from the record detail screen. Without showRestore it opens
 * the auto-backup setup dialog; with showRestore it uploads the displayed call log right away. In
 * both cases it then posts a LoginStatusChangeEvent on the default EventBus.
 */
package app.ui.listener;

import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.marker.LoginStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;

import drive.listener.impl.LoggingTaskListener;

public class AutoBackupSignInCallback extends LoggingTaskListener<GoogleSignInAccount> {
    public final RecordDetailActivity activity;
    public final boolean showRestore;

    public AutoBackupSignInCallback(RecordDetailActivity activity, boolean showRestore){
        this.activity = activity;
        this.showRestore = showRestore;
    }

    @Override
    public void onSuccess(GoogleSignInAccount result) {
        // Calls the base listener first, so its logging runs before any UI work.
        super.onSuccess(result);
       if (!this.showRestore) {
           new AutoBackupInitDialog(activity, true).show();
       } else {
         activity.uploadManager.uploadCallLog(activity.callLogInfo.toCallRecord());
       }
        EventBus.getDefault().post(new LoginStatusChangeEvent());
    }

}
