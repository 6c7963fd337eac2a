/*
 * Looks up three ad-related strings from resources through a context. getContext prefers the
 * application instance and falls back to the last activity recorded by ActivityTracker.
 */
package app.callrecorder.service;

import android.content.Context;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;

public class StringProvider {

    public static final StringProvider INSTANCE = new StringProvider();

    public static StringProvider getInstance() {
        return INSTANCE;
    }

    public String getMainZoneId() {
        return getContext().getString(R.string.ad_guide_title);
    }

    public String getInterstitialZoneId() {
        return getContext().getString(R.string.ad_guide_subtitle);
    }

    public String getLaunchZoneId() {
        return getContext().getString(R.string.swipe_guide_hint);
    }

    /**
     * Returns null when the application is not set and no tracked activity is still alive, and the
     * getters above then fail.
     */
    public final Context getContext() {
        Context context = CallerApplication.instance;
        if (context == null) {
            context = ActivityTracker.getInstance().activityRef == null ? null
                    : ActivityTracker.getInstance().activityRef.get();
        }
        return context;
    }
}
