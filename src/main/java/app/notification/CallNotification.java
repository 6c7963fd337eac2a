/*
 * Turns a service into a foreground service with a minimum-importance notification, through one
 * app-wide instance, on Android O and later. Callers must set the public service and context
 * fields before calling showForegroundNotification, because both are used there without checks.
 * The first call also registers a NotificationReceiver on context for the "Caller_Notification"
 * broadcast, and that receiver collapses the status bar when the broadcast arrives. The built
 * notification stays in the notification field after it is handed to startForeground.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.callrecorder.service.SystemUtils;
import caller.live.freeapps.callrecorder.R;

public class CallNotification {
    /**
     * Must be set before showForegroundNotification, which calls startForeground on it with
     * notification id 1.
     */
    public Service service;
    public Context context;
    public NotificationReceiver receiver;
    /**
     * Set to true together with the registration, and nothing shown here sets it back to false.
     */
    public boolean receiverRegistered;
    public Notification notification;


    /**
     * Holder idiom: INSTANCE is built the first time InstanceHolder is touched, and the private
     * constructor keeps it the only instance.
     */
    public static final class InstanceHolder {
        public static final CallNotification INSTANCE = new CallNotification();
    }

    private CallNotification() {
    }

    public void showForegroundNotification() {
        // Below O the method does nothing: no channel, no receiver and no foreground start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "caller.recorder";
            int importance = NotificationManager.IMPORTANCE_MIN;
            String contentTitle ="Call Recorder";


            // Creating a channel again with the same id does not change the importance of the
            // existing channel, so MIN applies only on the first creation.
            NotificationChannel channel = new NotificationChannel(id, contentTitle, importance);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Intent intent = new Intent("Caller_Notification");
            PendingIntent.getBroadcast(context, 0 , intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // The receiver is registered only once per instance
            if(receiver == null) {
                receiver = new NotificationReceiver();
                context.registerReceiver(receiver, new IntentFilter("Caller_Notification"));
                receiverRegistered = true;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            // Without a small icon, startForeground() rejects the notification.
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setColor(Color.parseColor("#b142d4"));
            notification = builder.build();
            // Id 1 ties this notification to the service, so posting another notification with id
            // 1 would replace it.
            service.startForeground(1, notification);



        }
     }



    /**
     * Inner, non-static class, so each instance holds a reference to the enclosing
     * CallNotification.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.collapseStatusBar(context);
        }
    }



}
