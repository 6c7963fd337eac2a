/*
 * Notification listener that feeds posted notifications to NotificationPhoneDetector and keeps the
 * phone listener service running. On creation, and on every posted notification, it sends a null
 * command to PhoneListenerService, which starts that service if needed. Binding and unbinding flip
 * the detector's enabled flag. PhoneListenerService reads that flag to decide whether to toggle
 * this listener.
 */
package caller.live.freeapps.callrecorder.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import caller.live.freeapps.callrecorder.target26.helper.AmberCallerServiceCompat;

import d.a.a.a.r.notification.NotificationPhoneDetector;
import app.callrecorder.service.Logger;

public class NotificationListenerService extends android.service.notification.NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
        /* open PhoneListenerService*/
        AmberCallerServiceCompat.sendCommand(this, null);
        NotificationPhoneDetector.getInstance().init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);
        // Set only after the system has bound the listener, so the flag reflects a live binding.
        NotificationPhoneDetector.getInstance().enabled = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean rebind = super.onUnbind(intent);
        NotificationPhoneDetector.getInstance().enabled = false;
        return rebind;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Logger.log("NotificationLS", "onNotificationPosted", Log.ERROR);
        /* open PhoneListenerService*/
        AmberCallerServiceCompat.sendCommand(this, null);
        NotificationPhoneDetector.getInstance().handleNotification(notification);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Any removed notification, not only a call-related one, releases the detector.
        NotificationPhoneDetector.getInstance().release();
    }
}
