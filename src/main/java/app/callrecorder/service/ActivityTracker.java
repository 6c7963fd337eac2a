/*
 * Keeps a process-wide record of activity lifecycles once register() has added this object to the
 * application's callbacks. The most recently created, started or resumed activity is kept in
 * activityRef, which StringProvider uses as a fallback context. liveCount goes up on each create
 * and down on each destroy.
 */
package app.callrecorder.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import caller.live.freeapps.callrecorder.CallerApplication;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so tracking an activity never keeps it from being collected; get() returns null once
     * it is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Counts activities created but not yet destroyed since register(). Activities created before
     * registration are never counted but are still decremented when destroyed.
     */
    public int liveCount = 0;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.instance;
    }

    /**
     * Holder idiom: the singleton is built when getInstance() first touches this class.
     */
    public static class ActivityTrackerHolder {
        public static ActivityTracker instance = new ActivityTracker();
    }

    /**
     * CallerApplication.instance must already be set, or this call fails.
     */
    public void register() {
        CallerApplication.instance
                .registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++liveCount;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --liveCount;
    }
}
