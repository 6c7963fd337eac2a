/*
 * Shows a full-width sign-in prompt whose description text is rendered from an HTML string
 * resource. EasySignInDialog_ViewBinding fills dialogDesTv and routes clicks on positive_tv and
 * close_btn to onViewClicked. The positive view calls the listener's onConfirm, and either view
 * then dismisses the dialog. SatisfactionDialog opens this dialog and passes in its own sign-in
 * listener.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import app.dialog.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class EasySignInDialog extends BaseDialog {
    public Context hostContext;
    /**
     * Called only from the positive_tv branch, and called there directly, so it must be non-null
     * by the time that view is clicked.
     */
    public SatisfactionDialog.OnSatisfactionConfirmListener listener;

    @BindView(R.id.dialog_des_tv)
    public TextView dialogDesTv;

    public EasySignInDialog(Context context, SatisfactionDialog.OnSatisfactionConfirmListener listener) {
        super(context);
        hostContext = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setColor(Color.TRANSPARENT);
        dialogBackground.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: a
        // value of 55.5 becomes 56.0 and then 56, where a bare cast would give 55.
        int margin = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(dialogBackground, margin, margin, margin, margin);
        getWindow().setBackgroundDrawable(insetDrawable);

        // dialogDesTv is assigned by the binding class, which must have run before this point or
        // this call hits a null field.
        dialogDesTv.setText(Html.fromHtml(hostContext.getString(R.string.recorder_sign_in_des)));
    }

    @OnClick({R.id.positive_tv, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.positive_tv: {
                listener.onConfirm();
            }
            break;

            case R.id.close_btn: {
            }
            break;
        }
        // Runs after every branch, so both views close the dialog; on positive_tv the confirm
        // callback runs first, while the dialog is still showing.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_easy_sign_in;
    }
}
