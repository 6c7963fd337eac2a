/*
 * End-of-call card that adds a title, an AudioPlayView for the call's recording and a close button
 * to the base card, and reacts to playback events. It registers itself as the player's listener
 * and sends a statistics event for each play, pause, delete and share. At the end of a play it may
 * open one follow-up dialog. The close button reports "gotoapp" to the back listener and finishes
 * the hosting activity.
 */
package caller.live.freeapps.callrecorder.ui.view;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.dialog.SatisfactionDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SpeakerSurveyDialog;

import app.callrecorder.service.AppPreferences;

import app.config.remote.RemoteConfigHelper;
import evaluation.RatingDialogLauncher;

import java.util.HashMap;

/**
 * Specific {@link FrameLayout} that shows end-call UI with single call info.
 */

public class EndCallInfoViewStyle1 extends AbsEndCallInfoView implements AudioPlayView.OnActionClickListener {

    public Context hostContext;

    public TextView titleView;
    public AudioPlayView audioPlayView;
    public ImageView closeView;

    public SatisfactionDialog.OnSatisfactionConfirmListener satisfactionListener;

    // for rate
    public RatingDialogLauncher rateHelper;


    /**
     * super runs init before satisfactionListener is assigned here. The listener is only read
     * later, in onPlayEnd, so this order works.
     */
    public EndCallInfoViewStyle1(Context context, CallLogInfo callLogInfo, SatisfactionDialog.OnSatisfactionConfirmListener listener) {
        super(context, callLogInfo);
        this.satisfactionListener = listener;
        RemoteConfigHelper.getConfig().getLong("show_play_end_ad_rate");
    }


    @Override
    public int getLayoutId() {
        return 2131558559;
    }


    /**
     * Base views are bound first, so the number the base class placed in the name line can be
     * moved. This runs during construction, so fields set only in the constructor body are not
     * available yet.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        this.hostContext = context;

        rateHelper = new RatingDialogLauncher(2131558484);
        rateHelper.threshold = 4.5f;

        titleView = findViewById(R.id.titleView);
        audioPlayView = findViewById(R.id.audioPlayView);
        closeView = findViewById(R.id.closeView);

        // Without a contact name the number moves to the title and both base lines are blanked,
        // replacing the base class's fallback.
        if (callLogInfo != null && TextUtils.isEmpty(callLogInfo.getContactName())) {
            titleView.setText(callLogInfo.getContactNumber());
            nameView.setText("");
            numberView.setText("");
        }

        // setData ignores a null record and leaves the player without a source.
        audioPlayView.setData(callLogInfo);
        audioPlayView.setOnActionClickListener(this);

        closeView.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBack("gotoapp");
            }
            // Finishing requires the context to be an Activity; the finish animation is applied
            // after finish.
            Activity activity = (Activity) getContext();
            activity.finish();
            CallerAppUtils.animateActivityFinish(activity);
        });
    }


    @Override
    public void onPlay() {
		Context context = getContext();

		HashMap<String, String> startParams = new HashMap<>();
		startParams.put("from", "end_call");
		CallerAppUtils.sendStatEventWithParams(
				context, "record_play_start",
				startParams);

	    // Two events are sent per play: one keyed by origin and one keyed by the new state.
	    HashMap<String, String> params = new HashMap<>();
	    params.put("to", "play");
	    CallerAppUtils.sendStatEventWithParams(hostContext, "endcall_play", params);
    }

    @Override
    public void onPlayPause() {
	    HashMap<String, String> params = new HashMap<>();
	    params.put("to", "pause");
	    CallerAppUtils.sendStatEventWithParams(hostContext, "endcall_play", params);
    }

    @Override
    public void onPlayEnd() {
        Context context = getContext();
	    HashMap<String, String> endParams = new HashMap<>();
	    endParams.put("from", "end_call");
	    CallerAppUtils.sendStatEventWithParams(
			    context, "record_play_end",
			    endParams);

	    CallerAppUtils.sendStatEvent(getContext(), "lti_play_end");
        // The play count goes up on every completed play, before any dialog decision.
        AppPreferences.incrementAudioPlayCount();

        // first listening
		if (AppPreferences.getPrefs().getBoolean(
                "first_play_record", true)) {
            // show dialog
            SatisfactionDialog dialog = new SatisfactionDialog(hostContext, callLogInfo.getId(), satisfactionListener);
            dialog.show();
            return;
        }

        // rating prompt
        if (rateHelper.shouldShowRating(hostContext)) {
            rateHelper.showDialog(hostContext);
            return;
        }

        // The survey is skipped when this call's id matches the stored problem call id, and shown
        // only while the survey preference allows it.
        if (AppPreferences.getProblemCallLogId() != callLogInfo.getId().longValue()
                && AppPreferences.isShowSpeakerSurvey()) {
            SpeakerSurveyDialog dialog = new SpeakerSurveyDialog(hostContext);
            dialog.show();
            return;
        }
    }


    @Override
    public void onDelete() {
        CallerAppUtils.sendStatEvent(
                hostContext, "endcall_delete");
    }


    @Override
    public void onShare() {
        CallerAppUtils.sendStatEvent(
                hostContext, "endcall_share");
    }

}
