/*
 * Configures and shows a RatingDialog with an optional layout, feedback provider and positive
 * threshold, and reports whether the rating prompt is still due.
 */
package evaluation;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingDialogLauncher {

    public RatingDialog.FeedbackInfoProvider feedbackInfoProvider;

    public int layoutId = -1;

    public float threshold = 5f;

    public RatingDialogLauncher() {

    }

    public RatingDialogLauncher(int layoutId) {
        this.layoutId = layoutId;
    }

    public boolean shouldShowRating(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("utils_preference", Context.MODE_PRIVATE);
        // True until a RatingDialog has actually been shown, because RatingDialog.show writes
        // false to this key; showDialog does not check it.
        boolean isFirstShowEvaluate = preferences.getBoolean("is_first_show_evaluated", true);
        return isFirstShowEvaluate;
    }

    public void showDialog(final Context context) {
        RatingDialog ratingDialog = layoutId != -1 ? new RatingDialog(context, layoutId) : new RatingDialog(context);
        // When left unset, the dialog falls back to FeedbackInfo when shown.
        if (null != feedbackInfoProvider) {
            ratingDialog.feedbackInfo = feedbackInfoProvider;
        }
        ratingDialog.positiveRatingThreshold = threshold;
        ratingDialog.show();
    }

}
