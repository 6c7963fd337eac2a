/*
 * Intent service whose start restarts the app when ActivityTracker reports no live activities.
 * onHandleIntent does nothing, so the service stops again once its queue is handled.
 */
package caller.live.freeapps.callrecorder.service.daemon;

import app.util.CallerAppUtils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.callrecorder.service.ActivityTracker;

public class RestartService extends IntentService {

    public Context context;

    public RestartService() {
        super("RESTART_SERVICE");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = RestartService.this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The check runs on the main thread at start; for example, a count of 0 restarts the app,
        // while 1 does not.
        if (ActivityTracker.getInstance().liveCount <= 0) {
            CallerAppUtils.restartApp(context);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
