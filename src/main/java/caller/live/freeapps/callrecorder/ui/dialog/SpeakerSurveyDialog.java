/*
 * Asks whether recording is satisfactory and logs the answer as a feedback_again_click event. A
 * yes opens the rating dialog, and a no shows a toast. A dismissal without a choice logs close
 * through the dismiss listener, which reads the surveySent flag set by trackChoice. Creating the
 * dialog clears the is_show_speaker_survey flag that OpenSpeakerDialog sets.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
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

import com.renrafen.lib.statistical.StatisticalManager;

import evaluation.RatingDialogLauncher;

import java.util.HashMap;

public class SpeakerSurveyDialog extends BaseDialog {
    /**
     * Becomes true on the first trackChoice; the dismiss listener reads it so that close is not
     * logged after a button choice.
     */
    public boolean surveySent = false;
    public RatingDialogLauncher ratingDialog;

    public SpeakerSurveyDialog(Context context) {
        super(context);
    }

    public final void trackChoice(String what) {
        surveySent = true;
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("what", what);
        StatisticalManager.getInstance().sendAllEvent(getContext(), "feedback_again_click", valueMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatisticalManager.getInstance().sendAllEvent(getContext(), "feedback_again_pv");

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

        ratingDialog = new RatingDialogLauncher(R.layout.item_google_rating_dialog);
        // The threshold is set right after construction, before any click can call showDialog.
        ratingDialog.threshold = 4.5f;

        // Cleared on creation, not on a button click, so even a dialog dismissed without a choice
        // resets the flag.
        AppPreferences.getEditor().putBoolean("is_show_speaker_survey", false).apply();

        // Dialog keeps a single dismiss listener; one set later by a caller replaces this one and
        // stops the close events.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!surveySent) {
                    trackChoice("close");
                }
            }
        });
    }

    @OnClick({R.id.positive_tv, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.positive_tv: {
                ratingDialog.showDialog(getContext());
                // Logged before the dismiss() below, so surveySent is already true when the
                // dismiss listener runs.
                trackChoice("yes");
            }
            break;

            case R.id.close_btn: {
                CallerAppUtils.showToast(getContext(), R.string.record_enhancement);
                trackChoice("no");
            }
            break;
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_speaker_survey;
    }
}
