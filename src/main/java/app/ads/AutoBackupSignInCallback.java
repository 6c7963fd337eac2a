/*
 * Handles the result of a Google sign-in task. On success it passes the account to the logging
 * base class and refreshes the main activity's navigation header. Users with ad-free or VIP status
 * also get the auto-backup setup dialog. Failures are only handed to the base class.
 */
package app.ads;

import app.util.CallerAppUtils;

import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import drive.listener.impl.LoggingTaskListener;

public class AutoBackupSignInCallback extends LoggingTaskListener {
    public final MainActivity activity;

    public AutoBackupSignInCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the task result is not a GoogleSignInAccount.
        super.onSuccess((GoogleSignInAccount) result);
        MainActivity.refreshNavHeaderStatic(activity);
        // Without ad-free or VIP status, a successful sign-in only refreshes the header.
        if (CallerAppUtils.hasAdFreeOrVip()) {
            (new AutoBackupInitDialog(activity, false)).show();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
    }
}
