/*
 * Drives PhoneListenerService through a fake Telecom and watches the windows added to the window
 * manager's Robolectric shadow. An incoming call, under a rule set to auto-record outgoing calls
 * only, must show one button window once active; its click relabels it and starts the recording
 * service for the call's number, and disconnecting removes the window. Without the overlay
 * permission, showing the overlay adds no window.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telecom.Call;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrafen.incalllib.Telecom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.callrecorder.service.AppPreferences;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.service.PhoneListenerService;

/** J8: a call the auto-record rules skip shows the floating button; tapping it starts the recording. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    /**
     * Lists every view added to the app's window manager, read from its shadow; the floating
     * button counts as one entry.
     */
    static List<View> windows(Telecom telecom) {
        return ((ShadowWindowManagerImpl) Shadow.extract(telecom.app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void tapOnFloatingButtonStartsRecording() throws Exception {
        Telecom telecom = new Telecom();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(telecom.app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPreferences.setContactCallType(2);  // auto-record outgoing calls only
        Robolectric.buildService(PhoneListenerService.class, new Intent(telecom.app, PhoneListenerService.class)).create();

        // Ringing first makes the call incoming, so the outgoing-only rule skips it and the button
        // must appear once the call turns active.
        telecom.add("c1", "5550100", Call.STATE_RINGING);
        telecom.update("c1", "5550100", Call.STATE_ACTIVE);
        List<View> windows = windows(telecom);
        assertEquals(1, windows.size());
        // The window is a ViewGroup whose first child is the button; its label is the view with id
        // abc_btn_record.
        View button = ((ViewGroup) windows.get(0)).getChildAt(0);
        TextView label = button.findViewById(R.id.abc_btn_record);
        assertEquals(telecom.app.getString(R.string.record_call_action), label.getText().toString());

        // Clearing the started services makes the next one read the service the click starts.
        shadowOf(telecom.app).clearStartedServices();
        button.performClick();
        assertEquals(telecom.app.getString(R.string.stop_recording_action), label.getText().toString());
        Intent sent = shadowOf(telecom.app).getNextStartedService();
        // The click may start a wrapper service carrying the real intent under
        // extra_target_intent; unwrapping it lets both forms pass.
        Intent record = sent.hasExtra("extra_target_intent") ? sent.getParcelableExtra("extra_target_intent") : sent;
        assertEquals("action.record.start", record.getAction());
        assertEquals("5550100", record.getStringExtra("PHONE_NUMBER"));

        telecom.update("c1", "5550100", Call.STATE_DISCONNECTED);
        assertEquals(0, windows(telecom).size());
    }

    @Test
    public void noButtonWithoutOverlayPermission() throws Exception {
        Telecom telecom = new Telecom();
        ShadowSettings.setCanDrawOverlays(false);
        // Calling show and then onHidden must leave no window when overlays cannot be drawn.
        OverlayManager.getInstance(telecom.app).show(false);
        OverlayManager.getInstance(telecom.app).onHidden();
        assertEquals(0, windows(telecom).size());
    }
}
