/*
 * Shows and refreshes one status notification for a call recording, built from a custom
 * RemoteViews layout. The constructor gets the notification manager and, on Android O and later,
 * registers the channel that every notification here is posted to. Each updateStatus call sets the
 * layout's status text, icon and duration for the given Status value. It then points the click at
 * NotifyActivity with that status and posts under one fixed id, so the previous notification is
 * replaced. A counter decides when the layout and Notification are rebuilt and when the existing
 * Notification is simply posted again.
 */
package caller.live.freeapps.callrecorder.notification;

import app.util.CallerAppUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.SafeToast;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.record.notification.NotifyActivity;

public class RecordNotifier {
    public final Context context;
    public NotificationManager notificationManager;
    public RemoteViews remoteViews;
    public Notification notification;
    public PendingIntent pendingIntent;
    /**
     * -1 means nothing has been built yet; after a build, updateStatus counts posts from 0 up to
     * 20 before rebuilding.
     */
    public int counter = -1;
    /**
     * Static, so the last status is shared by every instance; it is also the value the click
     * intent carries.
     */
    public static int lastStatus;
    public RecordNotifier(Context context) {
        // The application context is kept so this object does not hold on to the Service or an
        // Activity that created it.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, "Call Recorder", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The first call (counter -1) inflates the layout and builds the Notification, leaving counter
     * at 0. The next 20 calls only raise the counter to 20 and post the same Notification, and the
     * call after that rebuilds and resets it. With 22 calls, the rebuilds happen on the 1st and
     * the 22nd.
     */
    public void updateStatus(int status, long duration) {
        lastStatus = status;
            if (counter == -1 || counter == 20) {
                //  need to  recreate the notification.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_record);
            }

            // Each case touches only some views. SAVED and ERROR keep the icon and duration text
            // left by earlier updates, unless the layout was just recreated, in which case those
            // views show the layout's defaults. An unknown status changes nothing but the click
            // target.
            switch (status) {
                case Status.RECORDING:
                    remoteViews.setTextViewText(R.id.txt_status,
                            context.getString(R.string.fn_caller_Notification_recording));
                    remoteViews.setViewVisibility(R.id.iv_search_location, View.GONE);
                    remoteViews.setImageViewResource(R.id.iv_record_stop, R.drawable.icon_pause);
                    remoteViews.setTextViewText(R.id.txt_duration, CallerAppUtils.formatTime(
                            duration));

                    // One-shot hint. The flag is cleared after the first RECORDING update even
                    // when isContextValid is false or no inflater is available, so the toast never shows
                    // later.
                    SharedPreferences pref = AppPreferences.getPrefs();
                    boolean show = pref.getBoolean("is_show_open_speaker", false);
                    if (show) {
                        if (CallerAppUtils.isContextValid(context)) {
                            SafeToast toast = new SafeToast(context);

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View layout = inflater.inflate(R.layout.toast_speaker, null);

                                toast.setView(layout);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        AppPreferences.getEditor().putBoolean("is_show_open_speaker", false).apply();
                    }
                    break;
                case Status.SAVED:
                    remoteViews.setTextViewText(R.id.txt_status,
                            context.getString(R.string.fn_caller_Notification_saved));
                    remoteViews.setViewVisibility(R.id.iv_search_location, View.GONE);
                    break;
                case Status.ERROR:
                    remoteViews.setTextViewText(R.id.txt_status,
                            context.getString(R.string.fn_caller_Notification_error));
                    remoteViews.setViewVisibility(R.id.iv_search_location, View.GONE);
                    break;
                // INIT shows the stop icon and a start-recording prompt in place of a duration,
                // and is the only case that makes iv_search_location visible.
                case Status.INIT:
                    remoteViews.setTextViewText(R.id.txt_status,
                            context.getString(R.string.fn_caller_Notification_analysing));
                    remoteViews.setViewVisibility(R.id.iv_search_location, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.iv_record_stop, R.drawable.icon_stop2);
                    remoteViews.setTextViewText(R.id.txt_duration,
                            context.getString(R.string.start_recording));
                    break;
                default:
                    break;
            }

            Intent intent = new Intent();
            intent.setClass(context, NotifyActivity.class);
            intent.putExtra("Status", lastStatus);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The request code is fixed, so every update targets the same PendingIntent slot and
            // only refreshes its extras; the notification built earlier keeps a live intent.
            pendingIntent = PendingIntent.getActivity(context, 1000, intent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_notification_container, pendingIntent);
            // This uses the same condition as the inflation above, so a fresh RemoteViews always
            // goes with a freshly built Notification.
            if (counter == -1 || counter == 20) {
                counter = 0;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                builder.setContent(remoteViews)
                        .setOngoing(false)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent);
                notification = builder.build();

            } else {
                counter++;
            }

        // NOTIFICATION_ID is fixed, so each post replaces the one shown before rather than adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static final int NOTIFICATION_ID = 2;
    private static final String CHANNEL_ID = "caller.recorder";

    /**
     * These are the status codes passed to updateStatus, and they are also what NotifyActivity
     * receives in the "Status" extra.
     */
    public interface Status {
        int INIT = 0;
        int RECORDING = 1;
        int SAVED = 2;
        int ERROR = 3;
    }

}
