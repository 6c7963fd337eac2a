package caller.live.freeapps.callrecorder.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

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
    public IBinder onBind(Intent mIntent) {
        IBinder mIBinder = super.onBind(mIntent);
        // The detector's enabled flag follows the bind state; PhoneListenerService reads it to
        // decide whether to toggle this listener.
        NotificationPhoneDetector.getInstance().enabled = true;
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent mIntent) {
        boolean mOnUnbind = super.onUnbind(mIntent);
        NotificationPhoneDetector.getInstance().enabled = false;
        return mOnUnbind;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Logger.log("NotificationLS", "onNotificationPosted", 6);
        /* open PhoneListenerService*/
        AmberCallerServiceCompat.sendCommand(this, null);
        NotificationPhoneDetector.getInstance().handleNotification(notification);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Any removed notification releases the detector, not only one it handled.
        NotificationPhoneDetector.getInstance().release();
    }
}
