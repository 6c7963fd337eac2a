// Stand-in for the maker's privacy-consent module (com.renrafen.lib.statistical.privacy). The
// user's consent persists in SharedPreferences; the policy and terms dialogs show where the full
// texts are.
package com.renrafen.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyManager {

    public static final String PREFS = "lib_privacy";
    public static final String KEY_AGREED = "user_agree_authorize_data_collection";
    public static final String PRIVACY_URL = "https://docs.example/privacy";
    public static final String TERMS_URL = "https://docs.example/terms";

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    /**
     * Told when a policy or terms dialog is closed.
     */
    public interface IPrivacyDialogListener {
        void onDialogDismiss();
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until the user has agreed to the data collection.
     */
    public boolean needShowPrivacyDialog(Context context) {
        return !prefs(context).getBoolean(KEY_AGREED, false);
    }

    public void setUserAgreeAuthorizeDataCollection(Activity activity, boolean agree) {
        prefs(activity).edit().putBoolean(KEY_AGREED, agree).apply();
    }

    public void showDescOfPrivacyDialog(Activity activity, IPrivacyDialogListener listener) {
        show(activity, "Privacy Policy", PRIVACY_URL, listener);
    }

    public void showDescOfTermsDialog(Activity activity, IPrivacyDialogListener listener) {
        show(activity, "Terms and Conditions", TERMS_URL, listener);
    }

    private void show(Activity activity, String title, String url, final IPrivacyDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("The full text is at " + url)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDialogDismiss();
                    }
                })
                .show();
    }
}
