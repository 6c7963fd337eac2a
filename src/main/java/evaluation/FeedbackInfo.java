/*
 * Default FeedbackInfoProvider for RatingDialog. It supplies the recipient from a string resource,
 * a subject built from the app label, and an email body with device and app details. Each lookup
 * that can throw is wrapped, so a failure leaves a fallback value instead of breaking the feedback
 * flow, and feedback is always reported as enabled.
 */
package evaluation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renrafen.utils.R;

import java.util.Locale;

/**
 * Simple way to get app feedback info
 */
public class FeedbackInfo implements RatingDialog.FeedbackInfoProvider {
    @Override
    public String[] getFeedbackRecipients(Context context) {
        String email = context.getString(R.string.feedback_email);
        return new String[]{
                email
        };
    }

    @Override
    public String getEmailSubject(Context context) {
        // Stays empty if the package lookup fails, giving a subject that begins with the hyphen
        // followed by the email_feedback text.
        String appName = "";
        try {
            final PackageManager manager = context.getPackageManager();
            if (manager != null) {
                final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    appName = info.applicationInfo.loadLabel(manager).toString();
                }
            }
        } catch (Exception ignore) {
        }
        final StringBuilder builder = new StringBuilder(appName);
        builder.append("-").append(context.getResources().getString(R.string.email_feedback));
        return builder.toString();
    }

    @Override
    public String buildEmailBody(Context context, float ratings, boolean hasRatings, String LINE_FEED) {
        String phoneModel = "";
        // Placeholder kept in the body when the package info cannot be read.
        String appVersion = "can_not_find_version_name";
        String language = "";
        try {
            phoneModel = Build.MODEL;
        } catch (Exception ignore) {
        }
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception ignore) {
        }
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    appVersion = packageInfo.versionName;
                }
            }
        } catch (Exception ignore) {
        }


        final StringBuilder builder = new StringBuilder();
        // Body layout is five LINE_FEEDs, a "--debug info--" header, then one line each for model,
        // SDK level, app version and language; with LINE_FEED "<br/>" and ratings 4.0, the last
        // line reads "Ratings：4.0" with no trailing break.
        builder.append(String.format("%s%s%s%s%s--debug info--%s", LINE_FEED, LINE_FEED, LINE_FEED, LINE_FEED, LINE_FEED, LINE_FEED));
        builder.append(String.format("Phone Model：%s%s", phoneModel, LINE_FEED));
        builder.append(String.format("Sys Version：%s%s", Build.VERSION.SDK_INT, LINE_FEED));
        builder.append(String.format("App Version：%s%s", appVersion, LINE_FEED));
        // Language gets a trailing LINE_FEED only when a Ratings line follows it.
        if (hasRatings) {
            builder.append(String.format("Language：%s%s", language, LINE_FEED));
            builder.append(String.format("Ratings：%s", ratings));
        } else {
            builder.append(String.format("Language：%s", language));
        }
        return builder.toString();
    }

    @Override
    public boolean isFeedbackEnabled(Context context) {
        // Always true, so this provider never blocks RatingDialog.show.
        return true;
    }
}
