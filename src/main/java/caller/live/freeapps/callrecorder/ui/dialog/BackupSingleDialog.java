/*
 * Shows a one-action confirmation. It uses the same widened window and 37dp transparent inset as
 * AutoBackupInitDialog. A click on the first bound id runs callback.onAction, and every bound
 * click dismisses the dialog.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import app.dialog.BaseDialog;
import app.dialog.callback.ActionCallback;

public class BackupSingleDialog extends BaseDialog {
    /**
     * Must be non-null: it is called without a check when the action button is clicked.
     */
    public ActionCallback callback;

    public BackupSingleDialog(Context context, ActionCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // A touch outside dismisses without running the callback.
        setCanceledOnTouchOutside(true);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        int padding = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, padding, padding, padding, padding);
        getWindow().setBackgroundDrawable(insetDrawable);

    }

    @Override
    public int getLayoutId() {
        return 2131558482;
    }

    @OnClick({2131362276, 2131362235})
    public void onViewClicked(View view) {
        // The other bound id falls through to dismiss only.
        if (view.getId() == 2131362276) {
            // The callback runs while the dialog is still showing, and dismiss follows.
            callback.onAction();
        }
        dismiss();
    }
}
