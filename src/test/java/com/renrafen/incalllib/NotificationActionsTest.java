/*
 * Taps the buttons of the posted call notification and checks the adapter requests they lead to.
 * Each tap inflates the notification's RemoteViews, clicks one view, takes the service intent its
 * PendingIntent started and runs it through a newly built NotificationService. The mute button
 * answers while the call rings and mutes once it is active, so the update must come between those
 * taps.
 */
package com.renrafen.incalllib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.widget.FrameLayout;

import com.renrafen.incalllib.activity.CallerInCallActivity;
import com.renrafen.incalllib.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J6: the call notification's buttons reach the call through NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    /** Taps a button of the posted notification and runs the service intent its PendingIntent sends. */
    static void tap(Telecom telecom, int id) {
        NotificationManager nm = telecom.app.getSystemService(NotificationManager.class);
        // contentView is applied into a throwaway FrameLayout. Each tap builds a new
        // NotificationService and calls startCommand with flags 0 and start id 1, so nothing in
        // the service carries over between taps.
        View shown = shadowOf(nm).getNotification(1001).contentView.apply(telecom.app, new FrameLayout(telecom.app));
        shown.findViewById(id).performClick();
        Intent sent = shadowOf(telecom.app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), sent.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, sent).create().startCommand(0, 1);
        Telecom.idle();
    }

    @Test
    public void notificationButtonsActOnTheCall() throws Exception {
        Telecom telecom = new Telecom();
        telecom.add("c1", "5550100", Call.STATE_RINGING);
        // Drops the InComingCallActivity start from the ringing call, so the next check sees only
        // the activity the answer starts.
        shadowOf(telecom.app).clearNextStartedActivities();

        tap(telecom, R.id.incall_notify_mute);  // the answer button while ringing
        assertEquals(Arrays.asList("answer c1"), telecom.requests);
        assertEquals(CallerInCallActivity.class.getName(),
                shadowOf(telecom.app).getNextStartedActivity().getComponent().getClassName());

        telecom.update("c1", "5550100", Call.STATE_ACTIVE);
        tap(telecom, R.id.incall_notify_mute);  // mute once answered
        tap(telecom, R.id.incall_notify_speaker);

        // A click on the notification body reopens the in-call screen and is expected to add no
        // request.
        tap(telecom, R.id.notificationView);
        assertEquals(CallerInCallActivity.class.getName(),
                shadowOf(telecom.app).getNextStartedActivity().getComponent().getClassName());
        tap(telecom, R.id.incall_notify_reject);
        // The full log checks that each tap sent exactly one request, in tap order.
        assertEquals(Arrays.asList("answer c1", "mute true", "route " + CallAudioState.ROUTE_SPEAKER, "disconnect c1"),
                telecom.requests);
    }
}
