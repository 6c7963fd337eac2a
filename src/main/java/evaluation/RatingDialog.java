/*
 * Star-rating dialog: a rating at or above positiveRatingThreshold sends the user to the app's
 * store page, and a lower one opens a feedback email built by a FeedbackInfoProvider (FeedbackInfo
 * when none was set). onCreate binds the views and listeners, onRatingChanged keeps the confirm
 * button and hint text in step with the stars, and onClick acts on confirm or close. It shares the
 * "utils_preference" file with RatingDialogLauncher: show clears is_first_show_evaluated, onCreate
 * records the show time, and confirming sets isAppEvaluated.
 */
package evaluation;

import app.util.CallerAppUtils;
import dialog.base.SafeDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.renrafen.utils.R;

public class RatingDialog extends SafeDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Supplies the parts of the feedback email; RatingDialog passes "<br/>" as LINE_FEED and
     * checks isFeedbackEnabled before showing.
     */
    public interface FeedbackInfoProvider {

        String[] getFeedbackRecipients(Context context);

        String getEmailSubject(Context context);

        String buildEmailBody(Context context, float ratings, boolean hasRatings, String LINE_FEED);

        boolean isFeedbackEnabled(Context context);
    }

    /**
     * -1 selects the default dialog_evaluatoin_guide layout; any other layout must contain the
     * same view ids that onCreate looks up.
     */
    public int customLayoutId = -1;
    public AppCompatRatingBar ratingBar;
    public TextView descriptionView;
    public TextView confirmButton;
    /**
     * Minimum star value counted as positive; with the default 5, a 4.5 rating goes to the
     * feedback email and only 5 goes to the store.
     */
    public float positiveRatingThreshold = 5f;
    public FeedbackInfoProvider feedbackInfo;

    public RatingDialog(Context context, int layoutId) {
        super(context);
        customLayoutId = layoutId;
    }

    public RatingDialog(Context context) {
        super(context);
    }

    public String getStringRes(int res) {
        return getContext().getResources().getString(res);
    }

    @Override
    public void onClick(View v) {
        // get input of user and listener close event
        if (v.getId() == R.id.confirmView) {
            float ratings = ratingBar.getRating();
            // The store app is tried first through a market URI limited to its package; if that
            // launch throws, the web store page is opened, and if that also fails nothing happens.
            if (ratings >= positiveRatingThreshold) {
                final String packageName = CallerAppUtils.getAppPackageName(getContext());
                try {
                    getContext().startActivity((
                            new Intent(Intent.ACTION_VIEW))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .setData(Uri.parse("market://details?id=" + packageName))
                            .setPackage("com.android.vending")
                    );
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + CallerAppUtils.getAppPackageName(getContext())));
                        getContext().startActivity(intent);
                    } catch (Exception e0) {
                    }
                }
            } else {
                if (null == feedbackInfo) {
                    feedbackInfo = new FeedbackInfo();
                }
                // "<br/>" serves as the line break, so the body uses HTML line breaks; hasRatings
                // is true, so the body ends with the rating.
                String content = feedbackInfo.buildEmailBody(getContext(), ratings, true, "<br/>");
                String[] recipients = feedbackInfo.getFeedbackRecipients(getContext());
                String subject = feedbackInfo.getEmailSubject(getContext());
                CallerAppUtils.sendFeedbackEmail(getContext(), recipients, subject, content);
            }
            // Both outcomes mark the app as evaluated; closing through dialog_close dismisses
            // without setting this flag.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("utils_preference", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isAppEvaluated", true).apply();
            dismiss();
        } else if (v.getId() == R.id.dialog_close) {
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = customLayoutId == -1 ? R.layout.dialog_evaluatoin_guide : customLayoutId;
        setContentView(layoutId);

        // bind view
        ratingBar = findViewById(R.id.ratingBarView);
        descriptionView = findViewById(R.id.descView);
        confirmButton = findViewById(R.id.confirmView);
        // confirmView and dialog_close both route to onClick, which tells them apart by id.
        ratingBar.setOnRatingBarChangeListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        SharedPreferences preferences = getContext().getSharedPreferences("utils_preference", Context.MODE_PRIVATE);
        // Stamped on each creation, in epoch milliseconds.
        preferences.edit().putLong("evaluation_dialog_show_time", System.currentTimeMillis()).apply();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Allow the dialog to be dismissed
        setCanceledOnTouchOutside(true);

        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(Color.TRANSPARENT);
        // Adding 0.5 before the cast rounds the dimension to the nearest pixel, so 24.6 becomes
        // 25; an inset of that size on every side around a transparent fill leaves a clear margin
        // around the full-width window.
        int margin = (int) (getContext().getResources().getDimension(R.dimen.dialog_horizontal_margin) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, margin, margin, margin, margin);
        getWindow().setBackgroundDrawable(insetDrawable);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A zero rating disables confirm and grays it out; the hint text has three cases, 0,
        // exactly 5, and anything else, so 3.5 shows evaluate_improve.
        confirmButton.setEnabled(rating != 0);
        if (rating == 0) {
            confirmButton.setBackgroundResource(R.drawable.shape_confirm_gray_button);
            descriptionView.setText(getStringRes(R.string.evaluate_normal));
        } else if (rating == 5) {
            descriptionView.setText(getStringRes(R.string.evaluate_rating_five));
            confirmButton.setBackgroundResource(R.drawable.selector_confirm_button);
        } else {
            descriptionView.setText(getStringRes(R.string.evaluate_improve));
            confirmButton.setBackgroundResource(R.drawable.selector_confirm_button);
        }
    }


    @Override
    public void show() {
        if (null == feedbackInfo) {
            feedbackInfo = new FeedbackInfo();
        }
        // A provider that turns feedback off keeps the dialog from showing at all.
        if (!feedbackInfo.isFeedbackEnabled(getContext())) {
            return;
        }
        super.show();
        // Cleared once the dialog is up (SafeDialog shows nothing on a finishing host), so
        // shouldShowRating returns false from then on.
        if (isShowing()) {
            SharedPreferences preferences = getContext().getSharedPreferences("utils_preference", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("is_first_show_evaluated", false).apply();
        }
    }
}
