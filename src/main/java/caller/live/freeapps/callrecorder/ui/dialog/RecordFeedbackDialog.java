/*
 * Asks why a recording was unsatisfactory, acts on the chosen reason, and logs each choice as a
 * feedback_no_why event. The binding class routes four option views to onViewClicked. no_voice and
 * only_my open OpenSpeakerDialog with this dialog's call log id, not_clear shows a toast, and
 * other composes a feedback email through the FeedbackInfo held on a RatingDialogLauncher.
 * onCreate must run before any click, because it creates that launcher. Every click ends by
 * dismissing this dialog after any follow-up dialog has been shown.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.renrafen.lib.statistical.StatisticalManager;

import evaluation.FeedbackInfo;
import evaluation.RatingDialogLauncher;

import java.util.HashMap;

public class RecordFeedbackDialog extends BaseDialog {
    /**
     * Forwarded unchanged to OpenSpeakerDialog, which saves it in AppPreferences.
     */
    public long callLogId;
    /**
     * Holds the FeedbackInfo used by the other_view branch; it is set in onCreate, so it is null
     * until the dialog is created.
     */
    public RatingDialogLauncher ratingLauncher;

    public RecordFeedbackDialog(Context context, long callLogId) {
        super(context);
        this.callLogId = callLogId;
    }

    /**
     * Sends one event per choice, with the reason under the key what. Unlike the other dialogs
     * here it sets no flag, so a dismissal without a choice logs nothing.
     */
    public final void trackChoice(String what) {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("what", what);
        StatisticalManager.getInstance().sendAllEvent(getContext(), "feedback_no_why", valueMap);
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

        ratingLauncher = new RatingDialogLauncher();
    }

    @OnClick({R.id.no_voice_view, R.id.only_my_view, R.id.not_clear_view, R.id.other_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_voice_view: {
                // The new dialog is shown before the dismiss() at the end of this method closes
                // the current one.
                new OpenSpeakerDialog(getContext(), callLogId).show();
                trackChoice("no_voice");
            }
            break;
            case R.id.only_my_view: {
                new OpenSpeakerDialog(getContext(), callLogId).show();
                trackChoice("only_my");
            }
            break;
            case R.id.not_clear_view: {
                CallerAppUtils.showToast(getContext(), R.string.record_enhancement);
                trackChoice("not_clear");
            }
            break;
            case R.id.other_view: {
                RatingDialogLauncher launcher = ratingLauncher;
                Context context = getContext();
                // the feedback info helper is created lazily on first use
                if (launcher.feedbackInfoProvider == null) {
                    launcher.feedbackInfoProvider = new FeedbackInfo();
                }
                // The casts assume feedbackInfoProvider holds a FeedbackInfo; any other type stored
                // there throws ClassCastException. The instance lives on the launcher, so later
                // clicks reuse it.
                String message = ((FeedbackInfo) launcher.feedbackInfoProvider).buildEmailBody(context, 5.0F, false, "<br/>");
                // Recipients and subject are read from the same FeedbackInfo instance that built
                // the body above, and that body uses HTML line breaks as its separator.
                CallerAppUtils.sendFeedbackEmail(context, ((FeedbackInfo) launcher.feedbackInfoProvider).getFeedbackRecipients(context),
                        ((FeedbackInfo) launcher.feedbackInfoProvider).getEmailSubject(context), message);
                trackChoice("other");
            }
            break;
        }
        // Reached for every id, including any not listed in the switch, so each click closes this
        // dialog after its follow-up action.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_feedback;
    }
}
