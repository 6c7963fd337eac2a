package app.guide;

import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.marker.LoginStatusChangeEvent;

import drive.listener.impl.LoggingTaskListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in listener for the post-purchase flow. On failure it finishes the host activity. On
 * success it posts the signed-in event (LoginStatusChangeEvent) and opens auto-backup setup.
 */
public class SignInCallback extends LoggingTaskListener<GoogleSignInAccount> {

    public final VipFragment fragment;

    public SignInCallback(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // Once the fragment is detached, getActivity() returns null and there is no host to finish.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
        super.onSuccess(googleSignInAccount);

        EventBus.getDefault().post(new LoginStatusChangeEvent());

        // A detached fragment has no activity to show the dialog on.
        if (fragment.getActivity() != null) {
            new AutoBackupInitDialog(fragment.getActivity(), true).show();
        }
    }

}
