/*
 * Watches the activity lifecycle to spot ad activities opening or closing while the app's own
 * screens are not in front, and reports each such case as an analytics event. Callback keeps
 * mCurrentList of live non-ad activities and remembers the last resumed one. When an ad activity
 * first resumes, that origin is stamped into its intent, and checkAd then compares the ad with the
 * list and sends a caret-separated info string. Callback only receives events once registered with
 * the Application; this class leaves that to the caller through getCallback.
 */
package com.renrafen.lib.ads_check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCheckManager {
    public final String TAG = "AD_CHECK_TAG";
    public final Context mContext;
    /**
     * Non-ad activities in start/resume order, newest last. Entries leave when they finish or are
     * destroyed, and finishing ones found during checkAd are purged there.
     */
    public final List<Activity> mCurrentList = new ArrayList<>();
    /**
     * The most recently started non-ad activity, cleared when it stops. An open check is reported
     * only when this is null or finishing.
     */
    public Activity mCurrentStartActivity;

    public static final String EVENT_AD_VIOLATION = "ad_violation_once";
    public static final String EVENT_AD_VIOLATION_SHOW = "ad_violation_check_show";
    @SuppressLint("StaticFieldLeak")
    public static AdCheckManager sInstance;
    /**
     * These keys are written into an ad activity's own intent on resume, carrying its origin and
     * whether it has already been checked.
     */
    public final String KEY_FIRST_RESUME = "_ad_key_first_resume";
    public final String KEY_FROM_ACTIVITY = "_ad_key_from_activity";
    public final String KEY_FROM_ACTIVITY_TASK_ID = "_ad_key_from_activity_task_id";
    public final String KEY_FROM_ACTIVITY_RESUME_TIME = "_ad_key_from_activity_resume_time";
    /**
     * Snapshot of whichever activity resumed last, ad or not, copied into the next ad activity's
     * intent.
     */
    public String mFromActivityName;
    public int mFromActivityTaskId;
    public long mFromActivityResumeTime;
    public Field mReferrerField;
    public final List<String> mActivityNames = new ArrayList<>();



    public final Map<Activity, String> mMap = new HashMap<>();
    /**
     * Set by notifyAdShow and appended to every report; reads "null" before any ad is shown.
     */
    public String mLastAdId = "null";

    /**
     * Double-checked lazy singleton built on the global application context from GlobalConfig.
     */
    public static AdCheckManager getInstance() {
        if (sInstance == null) {
            synchronized (AdCheckManager.class) {
                if (sInstance == null) {
                    sInstance = new AdCheckManager(GlobalConfig.getInstance().getGlobalContext());
                }
            }
        }

        return sInstance;
    }

    public AdCheckManager(Context context) {
        mContext = context;
        initActivityNames();
        try {
            // Registers both event names with an EventControllerAlways; any failure is only
            // printed, so construction still completes.
            FirebaseEvent.getInstance().addEventController(new EventControllerAlways(Arrays.asList(EVENT_AD_VIOLATION, EVENT_AD_VIOLATION_SHOW)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the class names of every activity declared in this package's manifest, skipping
     * duplicates, for use by isSystemActivity. It also opens Activity's private mReferrer field by
     * reflection. If either step fails, the list stays empty or the field stays null.
     */
    private void initActivityNames() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    if (!mActivityNames.contains(info.name)) {
                        mActivityNames.add(info.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            mReferrerField = Activity.class.getDeclaredField("mReferrer");
            mReferrerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logCurrentList() {
        StringBuilder builder = new StringBuilder();
        for (Activity activity : mCurrentList) {
            String name = activity.getClass().getSimpleName();
            builder.append(name);
            builder.append(" ");
        }
        String logmsg = "list : " + builder.toString();
    }

    /**
     * Classifies where the ad activity sits relative to the app's live activities, then decides
     * whether to report. Opening is reported only when no own activity is currently started.
     * Closing is reported unless the newest live activity shares the ad's task and is one of the
     * app's own.
     */
    private void checkAd(Activity activity, boolean isOpen) {
        // status: 0 same task, 1 nothing found, 2 system or launcher activity in same task, 3 other task
        Intent intent = activity.getIntent();
        int startTopTaskId = 0;
        if (intent != null) {
            startTopTaskId = intent.getIntExtra(KEY_FROM_ACTIVITY_TASK_ID, 0);
        }
        int status = 1;
        // Walks the list backwards, newest first
        Activity topActivity = null;
        Activity otherTaskActivity = null;
        for (int i = mCurrentList.size() - 1; i >= 0; i--) {
            topActivity = mCurrentList.get(i);
            // Finishing activities are skipped and collected for removal after the scan, so the
            // list is not modified while it is being iterated.
            if(topActivity.isFinishing()) {
                mRemoveActivityList.add(topActivity);
                continue;
            }
            if (topActivity.getTaskId() == activity.getTaskId()) {
                // top -> Bottom one Same Activity
                status = 0;
                // top ad -> System Activity -> bottom one Same Activity
                if (isSystemActivity(topActivity) || isLauncherActivity(topActivity)) {
                    status = 2;
                }
                break;
            } else {
                // Remembers the newest activity in another task. Status 3 is only set after this
                // branch runs, so otherTaskActivity is non-null whenever status is 3.
                if (otherTaskActivity == null) {
                    otherTaskActivity = topActivity;
                }
            }
            status = 3;
        }

        String adPrefix = "NULL:";
        String topPrefix = "NULL:";
        // For example, if an ad opens while the app's started activity is finishing, the report
        // uses the prefix Finish:; if that activity is still running, nothing is sent.
        if (isOpen) {
            if (mCurrentStartActivity == null || mCurrentStartActivity.isFinishing()) {
                adPrefix = mCurrentStartActivity == null ? "Stop:" : "Finish:";
            } else {
                return;
            }
        } else {
            // On close, status 1 and 2 are reported with the NULL: prefix, and status 3 is marked
            // Other: with the other task's activity name.
            if (status == 0) return;
            if (status == 3) {
                topPrefix = "Other:";
            }
        }
        String topActivityName = "null";
        if (status == 0) {
            topActivityName = topActivity.getClass().getSimpleName();
        } else if (status == 1) {
            topActivityName = "null";
        } else if (status == 2) {
            topActivityName = topActivity.getClass().getSimpleName();
        } else if (status == 3) {
            topActivityName = otherTaskActivity.getClass().getSimpleName();
        }
        topActivityName = topPrefix + topActivityName;
        if (mRemoveActivityList.size() > 0) {
            mCurrentList.removeAll(mRemoveActivityList);
            mRemoveActivityList.clear();
        }
        String fromActivityName = null;
        long resumeDuration = -1;
        if (intent != null) {
            fromActivityName = intent.getStringExtra(KEY_FROM_ACTIVITY);
            long resumeTime = intent.getLongExtra(KEY_FROM_ACTIVITY_RESUME_TIME, -1);
            // The duration is the number of milliseconds since the origin activity resumed, or -1
            // when no time was stamped, as when the origin came from the referrer.
            if (resumeTime != -1) {
                resumeDuration = System.currentTimeMillis() - resumeTime;
            } else {
                resumeDuration = resumeTime;
            }
        }
        // A missing or empty origin is reported as null, without the prefix.
        fromActivityName = TextUtils.isEmpty(fromActivityName) ? "null" : adPrefix + fromActivityName;
        Map<String, String> params = new HashMap<>();
        // The info string joins, with carets: open or close, the origin, the duration, the last ad
        // id, the ad class and the top activity. For example:
        // close^NULL:Main^-1^null^AdActivity^Other:Home.
        params.put("info", new StringBuilder()
                .append(isOpen ? "open" : "close")
                .append("^")
                .append(fromActivityName)
                .append("^")
                .append(resumeDuration)
                .append("^")
                .append(mLastAdId)
                .append("^")
                .append(activity.getClass().getSimpleName())
                .append("^")
                .append(topActivityName)
                .toString());
        StatisticalCompatApi.sendEvent(mContext, false, EVENT_AD_VIOLATION, params);
    }

    /**
     * Retries the manifest scan when the list is empty, so a failed first read can recover later.
     */
    private List<String> getActivityNames() {
        if (mActivityNames.size() == 0) {
            initActivityNames();
        }
        return mActivityNames;
    }

    private boolean isLauncherActivity(Activity activity) {
        if (TextUtils.equals(activity.getClass().getName(), "com.renrafen.launcher.Launcher")) {
            return true;
        }
        return false;
    }

    /**
     * Ad activities are recognised only by an exact fully qualified class name from this fixed
     * set; subclasses do not match.
     */
    private boolean isAdActivity(Activity activity) {
        String cls = activity.getClass().getName();
        if (TextUtils.equals(cls, "com.google.android.gms.ads.AdActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.facebook.ads.AudienceNetworkActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.mopub.mobileads.MraidActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.mopub.mobileads.MoPubActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.smaato.soma.interstitial.InterstitialActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.dorroto.sdk.amberadsdk.interstitial.flow.FlowInterstitialActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.dorroto.sdk.avazusdk.interstitial.InterstitialActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.monet.bidder.MonetActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.ironsource.sdk.controller.InterstitialActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.ironsource.sdk.controller.OpenUrlActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "com.ironsource.sdk.controller.ControllerActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity")) {
            return true;
        } else if (TextUtils.equals(cls, "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity")) {
            return true;
        }
        return false;
    }

    /**
     * Any activity class not declared in this package's manifest counts as system; if the manifest
     * list is empty, no activity does.
     */
    private boolean isSystemActivity(Activity activity) {
        List<String> activities = getActivityNames();
        if (activities.size() == 0) {
            return false;
        }
        return !activities.contains(activity.getClass().getName());
    }

    /**
     * Reads the launching package through the reflected field; returns null when the field is
     * unavailable or the read throws.
     */
    private String getReferrer(Activity activity) {
        if (mReferrerField == null) {
            return null;
        }
        try {
            return (String) mReferrerField.get(activity);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * The show event carries no parameters; the id is kept for the next violation report.
     */
    public void notifyAdShow(String adId) {
        StatisticalCompatApi.sendEvent(mContext, false, EVENT_AD_VIOLATION_SHOW, null);
        mLastAdId = adId;
    }

    public Callback mCallback = new Callback();

    /**
     * Holds finishing activities found by checkAd's scan until that call removes them; an early
     * return leaves them for a later call.
     */
    public List<Activity> mRemoveActivityList = new ArrayList<>();

    /**
     * Lifecycle hooks that keep mCurrentList and the origin snapshot up to date and trigger
     * checkAd for ad activities. All of them except onActivityDestroyed are synchronized on the
     * Callback.
     */
    public final class Callback implements Application.ActivityLifecycleCallbacks {
        private Callback() {
        }

        @Override
        public synchronized void onActivityCreated(Activity activity, Bundle bundle) {
            logCurrentList();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isAdActivity(activity)) {
                mCurrentList.remove(activity);
            }
            logCurrentList();
        }

        /**
         * A finishing ad activity triggers the close check here, while it is still paused; a
         * finishing own activity just leaves the list.
         */
        @Override
        public synchronized void onActivityPaused(Activity activity) {
            if (activity.isFinishing()) {
                if (!isAdActivity(activity)) {
                    mCurrentList.remove(activity);
                } else {
                    checkAd(activity, false);
                }
            }
            logCurrentList();
        }

        @Override
        public synchronized void onActivityResumed(Activity activity) {
            Intent intent = activity.getIntent();
            if (isAdActivity(activity)) {
                if (intent == null) {
                    intent = new Intent();
                    activity.setIntent(intent);
                }
                String referrer = getReferrer(activity);
                // Origin extras are written only if absent, so a later resume keeps the first
                // origin. A referrer from another package wins; otherwise the last resumed
                // activity's name and resume time are used. The task id is written in both cases.
                if (!intent.hasExtra(KEY_FROM_ACTIVITY)) {
                    if (referrer != null && !TextUtils.equals(referrer, mContext.getPackageName())) {
                        intent.putExtra(KEY_FROM_ACTIVITY, referrer);
                    } else {
                        intent.putExtra(KEY_FROM_ACTIVITY, TextUtils.isEmpty(mFromActivityName) ? "" : mFromActivityName);
                        intent.putExtra(KEY_FROM_ACTIVITY_RESUME_TIME, mFromActivityResumeTime);
                    }
                    intent.putExtra(KEY_FROM_ACTIVITY_TASK_ID, mFromActivityTaskId);
                }
                // The first-resume flag defaults to true and is set to false afterwards, so the
                // open check runs only once per ad intent.
                boolean isFirstResume = intent.getBooleanExtra(KEY_FIRST_RESUME, true);
                if (isFirstResume) {
                    checkAd(activity, true);
                }
                intent.putExtra(KEY_FIRST_RESUME, false);
            } else {
                if (!mCurrentList.contains(activity)) {
                    mCurrentList.add(activity);
                }
            }
            // This also runs for ad activities, so after an ad resumes it becomes the origin
            // recorded for the next ad.
            mFromActivityName = activity.getClass().getSimpleName();
            mFromActivityTaskId = activity.getTaskId();
            mFromActivityResumeTime = System.currentTimeMillis();
            logCurrentList();
        }

        @Override
        public synchronized void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public synchronized void onActivityStarted(Activity activity) {
            if (!isAdActivity(activity)) {
                if (!mCurrentList.contains(activity)) {
                    mCurrentList.add(activity);
                }
                // A starting ad activity never replaces the started activity, so an open check
                // looks at the app's own screen.
                mCurrentStartActivity = activity;
            }
            logCurrentList();
        }

        @Override
        public synchronized void onActivityStopped(Activity activity) {
            if (!isAdActivity(activity)) {
                if (activity.isFinishing()) {
                    mCurrentList.remove(activity);
                }
            }
            // Cleared for any matching stopped activity, which makes an ad that opens afterwards
            // report with the Stop: prefix.
            if (mCurrentStartActivity == activity) {
                mCurrentStartActivity = null;
            }
            logCurrentList();
        }
    }
}
