/*
 * Builds the ongoing in-call notification for one call and keeps it up to date under the fixed id
 * 1001. showNotification fills a RemoteViews with four buttons, each sending an action to
 * NotificationService. It then looks up the caller's name on a worker executor and hands off to a
 * task executor, which builds and posts the notification and registers this object as a call
 * listener. Each later callback edits the same RemoteViews in place and re-posts the stored
 * Notification under the same id, so the new one replaces the old.
 */
package app.incall.notification;

import androidx.core.app.NotificationCompat;
import app.util.CallerAppUtils;
import app.incall.core.InCallManager;
import app.incall.callback.TelecomCallCallback;
import app.incall.thread.ThreadPools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telecom.Call;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renrafen.incalllib.R;
import com.renrafen.incalllib.notification.NotificationService;

public class IncallNotification implements TelecomCallCallback {
    /**
     * Created in showNotification and shared with every callback, which change it in place before
     * re-posting.
     */
    public RemoteViews remoteViews;
    public final Context context;
    /**
     * Null until the posting task runs; every callback re-notifies this same object.
     */
    public Notification notification;
    public String phoneNumber;
    /**
     * Only Call.STATE_RINGING is tested; any other value gets the outgoing layout with the mute
     * button.
     */
    public int callType;

    public NotificationManager notificationManager;

    public IncallNotification(Context context, String phoneNumber, int callType) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists only updates its name and description, so
        // every instance posts to the same silent "Incall" channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Incall", "incall_notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        this.phoneNumber = phoneNumber;
        this.callType = callType;
    }

    public void showNotification() {
        String packageName = this.context.getPackageName();
        remoteViews = new RemoteViews(packageName, R.layout.notification_call);
        String appName = CallerAppUtils.getAppLabel(this.context);
        remoteViews.setTextViewText(R.id.notifyTitleView, appName);

        // setSpeaker
        Intent intent = new Intent(this.context, NotificationService.class);
        intent.setAction("action_speaker");
        // All four PendingIntents use request code 0. They stay separate because their actions
        // differ, and FLAG_CANCEL_CURRENT replaces an earlier intent that has the same action.
        PendingIntent pi = PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.incall_notify_speaker, pi);

        // setReject
        Intent intent2 = new Intent(this.context, NotificationService.class);
        intent2.setAction("action_reject");
        remoteViews.setImageViewResource(R.id.img_notify_reject, R.mipmap.icon_notify_reject);
        PendingIntent pi2 = PendingIntent.getService(this.context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.incall_notify_reject, pi2);

        // setMute
        Intent intent3 = new Intent(this.context, NotificationService.class);
        // The same slot serves as the answer button while ringing and as the mute button
        // otherwise, and the status text shows the incoming or dialing label to match.
        if (this.callType == Call.STATE_RINGING) {
            remoteViews.setImageViewResource(R.id.img_notify_mute, R.mipmap.icon_notify_incall_answer);
            remoteViews.setTextViewText(R.id.notify_call_duration, this.context.getString(R.string.incall_comingcall));
            intent3.setAction("action_answer");
        } else {
            remoteViews.setImageViewResource(R.id.img_notify_mute, R.mipmap.icon_notify_mute);
            remoteViews.setTextViewText(R.id.notify_call_duration, this.context.getString(R.string.incall_dialing));
            intent3.setAction("action_mute");
        }
        PendingIntent pi3 = PendingIntent.getService(this.context, 0, intent3, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.incall_notify_mute, pi3);

        //showIncallScreen
        Intent intent4 = new Intent(this.context, NotificationService.class);
        intent4.setAction("action_detail");
        intent4.putExtra("phoneNumber", phoneNumber);
        // Extras are ignored when intents are matched, so cancelling the current intent is what
        // makes the newest phoneNumber extra the one delivered.
        PendingIntent pi4 = PendingIntent.getService(this.context, 0, intent4, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notificationView, pi4);

        // The contact lookup runs on workExecutor, and only the finished name is passed to
        // taskExecutor for building and posting.
        Runnable runnable = () -> {
            String callerName;
            // An empty number shows the unknown-caller string, and a number with no contact name
            // falls back to the number itself.
            if (!TextUtils.isEmpty(phoneNumber)) {
                callerName = CallerAppUtils.getContactName(this.context, phoneNumber);
            } else {
                callerName = this.context.getString(R.string.incall_Unknow);
            }

            if (TextUtils.isEmpty(callerName)) {
                callerName = phoneNumber;
            }
            String finalCallerName = callerName;
            Runnable runnable1 = () -> {
                // The call can end while the name is looked up; its removal has already cancelled
                // 1001, so nothing is posted (or listened for) after it.
                if (InCallManager.getInstance(this.context).getCurrentCall() == null) {
                    return;
                }
                NotificationCompat.Builder builder = null;
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                remoteViews.setTextViewText(R.id.notify_ContacnName, finalCallerName);

                builder = new NotificationCompat.Builder(this.context, "Incall");
                builder.setContent(remoteViews);

                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setAutoCancel(false);
                builder.setOngoing(true);

                // On Android 8+ the channel's settings, which set no sound, take precedence over
                // these per-notification sound and vibration fields.
                // setSound gives the default stream (-1) and the sonification/notification
                // audio attributes.
                builder.setSound(sound);

                // A single zero is only the initial delay, with no on-durations, so no vibration
                // is asked for.
                long[] vibrationPattern = {0};
                builder.setVibrate(vibrationPattern);
                notification = builder.build();
                // Registration comes after the notification is built, so callbacks never re-post a
                // null notification.
                InCallManager.getInstance(this.context).addListener(this);
                notificationManager.notify(1001, notification);
            };
            ThreadPools.taskExecutor.execute(runnable1);
        };
        ThreadPools.workExecutor.execute(runnable);
    }

    @Override
    public void onSpeakerChange(boolean speakerOn) {
        if (speakerOn) {
            remoteViews.setImageViewResource(R.id.img_notify_speaker, R.mipmap.icon_notify_speaker_active);
        } else {
            remoteViews.setImageViewResource(R.id.img_notify_speaker, R.mipmap.icon_notify_speaker);
        }
        notificationManager.notify(1001, notification);
    }

    @Override
    public void onCallStateChange(Call call, int state) {
        // Only a ringing-type notification changes here: its answer button becomes mute with a
        // fresh mute intent, because outgoing notifications already have one.
        if (state == Call.STATE_ACTIVE && callType == Call.STATE_RINGING) {
            // Ringing --> Call.STATE_ACTIVE means call is answered
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction("action_mute");
            remoteViews.setImageViewResource(R.id.img_notify_mute, R.mipmap.icon_notify_mute);
            PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.incall_notify_mute, pi);
            notificationManager.notify(1001, notification);
        }
    }

    @Override
    public void onDurationChange(int seconds) {
        // Replaces the incoming or dialing label with the elapsed time.
        String duration = CallerAppUtils.formatMinutesSeconds(seconds);
        remoteViews.setTextViewText(R.id.notify_call_duration, duration);
        // A failed post is printed and dropped, so a timer tick never throws back to the caller.
        try {
            notificationManager.notify(1001, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMuteChange(boolean muted) {
        // Only the icon changes; the mute intent set earlier stays attached.
        if (muted) {
            remoteViews.setImageViewResource(R.id.img_notify_mute, R.mipmap.icon_notify_mute_active);
        } else {
            remoteViews.setImageViewResource(R.id.img_notify_mute, R.mipmap.icon_notify_mute);
        }
        notificationManager.notify(1001, notification);
    }
}
