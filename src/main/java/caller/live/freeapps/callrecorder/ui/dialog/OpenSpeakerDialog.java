/*
 * Shows a full-width notice with a single positive view that only dismisses it, and records state
 * in AppPreferences. The constructor stores the call log id as problem_call_log_id as soon as the
 * dialog is built, whether or not it is shown. onCreate then sets is_show_open_speaker and
 * is_show_speaker_survey to true. SpeakerSurveyDialog resets is_show_speaker_survey to false when
 * it is created, so the two dialogs share that flag.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import app.callrecorder.service.AppPreferences;
import app.dialog.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

public class OpenSpeakerDialog extends BaseDialog {
    public OpenSpeakerDialog(Context context, long problemCallLogId) {
        super(context);
        // Each construction overwrites the previously stored id; RecordFeedbackDialog passes its
        // own callLogId here.
        AppPreferences.getEditor().putLong("problem_call_log_id", problemCallLogId).apply();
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
        int margin = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(dialogBackground, margin, margin, margin, margin);
        getWindow().setBackgroundDrawable(insetDrawable);

        // Written on creation, not on click, so the flags are set even if the user dismisses by
        // touching outside.
        AppPreferences.getEditor().putBoolean("is_show_open_speaker", true).apply();
        AppPreferences.getEditor().putBoolean("is_show_speaker_survey", true).apply();
    }

    @OnClick(R.id.positive_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.positive_tv: {
            }
            break;
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_open_speaker;
    }
}
