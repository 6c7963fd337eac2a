/*
 * Asks whether the user is satisfied with a recording, logs a page view on creation, and routes
 * the user by the answer. A yes leads to the rating dialog, the VIP page or EasySignInDialog,
 * depending on subscription support, VIP status and backup sign-in. A no opens
 * RecordFeedbackDialog with this dialog's call log id. The feedbackSent flag ties the click
 * handler to the dismiss listener, so close is logged only when no button choice was made.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import drive.backup.BackupManager;
import app.callrecorder.service.AppPreferences;
import app.dialog.BaseDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.statistical.StatisticalManager;

import evaluation.RatingDialogLauncher;

import java.util.HashMap;

public class SatisfactionDialog extends BaseDialog {
    public Context hostContext;
    public RatingDialogLauncher ratingDialog;
    /**
     * Handed on to EasySignInDialog, whose positive view calls its onConfirm.
     */
    public OnSatisfactionConfirmListener signInListener;
    public BackupManager backupManager;
    public long callLogId;
    /**
     * Set by trackChoice. The dismiss listener reads it to tell a button choice from a dismissal
     * by back press or outside touch.
     */
    public boolean feedbackSent = false;

    public SatisfactionDialog(Context context, long callLogId, OnSatisfactionConfirmListener signInListener) {
        super(context);
        hostContext = context;
        this.callLogId = callLogId;
        this.signInListener = signInListener;
    }

    public final void trackChoice(String what) {
        feedbackSent = true;
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("what", what);
        StatisticalManager.getInstance().sendAllEvent(getContext(), "feedback_dialog_click", valueMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatisticalManager.getInstance().sendAllEvent(getContext(), "feedback_dialog_pv");

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setColor(Color.TRANSPARENT);
        dialogBackground.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        int margin = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(dialogBackground, margin, margin, margin, margin);
        getWindow().setBackgroundDrawable(insetDrawable);

        // Recorded as soon as the dialog is created, whichever button is pressed later.
        AppPreferences.getEditor().putBoolean("first_play_record", false).apply();

        backupManager = BackupManager.getInstance(getContext());
        ratingDialog = new RatingDialogLauncher(R.layout.item_google_rating_dialog);
        ratingDialog.threshold = 4.5f;

        // A Dialog holds one dismiss listener, so setting another after onCreate replaces this one
        // and the close event is lost.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!feedbackSent) {
                    trackChoice("close");
                }
            }
        });
    }

    @OnClick({R.id.positive_tv, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.positive_tv: {
                // Without subscription support, the VIP and sign-in checks are skipped and the
                // rating dialog opens directly.
                if (!BillingManager.getInstance().isSubscriptionSupported()) {
                    ratingDialog.showDialog(getContext());
                } else {
                    // Order matters: a user without ad-free or VIP goes to the VIP page even when
                    // not signed in, and only such users' opposites reach the sign-in check.
                    if (!CallerAppUtils.hasAdFreeOrVip()) {
                        CallerAppUtils.openVipPage(hostContext, "recorder_good");
                    } else if (!backupManager.isSignedIn()) {
                        new EasySignInDialog(hostContext, signInListener).show();
                    } else {
                        ratingDialog.showDialog(getContext());
                    }
                }
                // Must run before the dismiss() below, because it sets feedbackSent, which the
                // dismiss listener checks; in the reverse order a yes would also log close.
                trackChoice("yes");
            }
            break;

            case R.id.close_btn: {
                new RecordFeedbackDialog(getContext(), callLogId).show();
                trackChoice("no");
            }
            break;
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_satisfaction;
    }

    public interface OnSatisfactionConfirmListener {
        public void onConfirm();
    }
}
