/*
 * Runs one attempt of a permission request: it either hands the request straight to its holder, or
 * first shows a dialog built from a rationale Bundle laid out by buildRationaleBundle under the
 * KEY_ constants.
 */
package permission.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.permission.HolderDelegate;
import app.permission.PermissionRequestData;
import permission.api.PermissionFeature;
import permission.api.PermissionTag;

/**
 * Lets each attempt of a request go. A request sent to a settings screen first explains itself
 * with its rationale texts; the user goes on with the button or backs out, which answers the
 * request with its state unchanged.
 */
public class RequestDispatcherImpl implements PermissionFeature {

    /**
     * Keys shared by buildRationaleBundle, which writes them, and dispatch, which reads them; a
     * Bundle built elsewhere must use the same strings.
     */
    public static final String KEY_TITLE = "rationale_title";
    public static final String KEY_MESSAGE = "rationale_message";
    public static final String KEY_BUTTON = "rationale_button";
    public static final String KEY_RATIONALE = "rationale_text";
    public static final String KEY_THEME = "rationale_theme";

    public static Bundle buildRationaleBundle(String title, String message, String button, String rationale, int theme) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_BUTTON, button);
        bundle.putString(KEY_RATIONALE, rationale);
        bundle.putInt(KEY_THEME, theme);
        return bundle;
    }

    /**
     * The tag must be a HolderDelegate, or the cast throws ClassCastException before anything is
     * shown.
     */
    public void dispatch(Activity owner, PermissionTag tag, final PermissionRequestData data) {
        final HolderDelegate holder = (HolderDelegate) tag;
        Bundle rationale = data.getRationale();
        // Goes straight to the holder when the lowest flag bit is clear, no rationale Bundle was
        // given, or the owner is finishing, so no dialog is shown over a finishing activity.
        if ((data.flags & 1) == 0 || rationale == null || owner.isFinishing()) {
            holder.launch(data);
            return;
        }
        String text = rationale.getString(KEY_RATIONALE);
        // The rationale text replaces the message when present, and a missing theme key reads as
        // 0, the default theme; being non-cancelable, the dialog closes only through its two
        // buttons.
        new AlertDialog.Builder(owner, rationale.getInt(KEY_THEME))
                .setTitle(rationale.getString(KEY_TITLE))
                .setMessage(text != null ? text : rationale.getString(KEY_MESSAGE))
                .setPositiveButton(rationale.getString(KEY_BUTTON), (dialog, which) -> holder.launch(data))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> holder.onActivityResult(data.requestCode))
                .setCancelable(false)
                .show();
    }
}
