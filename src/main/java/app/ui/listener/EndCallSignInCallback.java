package app.ui.listener;

import caller.live.freeapps.callrecorder.ui.activity.EndCallActivity;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.marker.LoginStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;

import drive.listener.impl.LoggingTaskListener;

/**
 * After sign-in succeeds, shows the backup setup dialog from the end-call screen and posts
 * LoginStatusChangeEvent (the login-state event).
 */
public class EndCallSignInCallback extends LoggingTaskListener<GoogleSignInAccount> {
    public final EndCallActivity activity;
    public EndCallSignInCallback(EndCallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(GoogleSignInAccount result) {
        // The parent's logging runs before the dialog is shown.
        super.onSuccess(result);
        new AutoBackupInitDialog(activity, false).show();
        EventBus.getDefault().post(new LoginStatusChangeEvent());
    }
}
