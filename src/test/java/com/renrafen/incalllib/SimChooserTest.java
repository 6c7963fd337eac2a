/*
 * Covers a call Telecom adds in SELECT_PHONE_ACCOUNT state, waiting for the app to choose a SIM.
 * twoSims sets up two active subscriptions and two enabled call-capable accounts. The tests then
 * expect the waiting call to be disconnected and an ACTION_CALL started for the same number on the
 * chosen account. The choice comes from the chooser dialog or from the default_sim_card index in
 * the "_lib_incall" preferences. A cancelled chooser, no call-capable account and missing phone
 * permissions each lead to a different outcome.
 */
package com.renrafen.incalllib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;

import com.renrafen.incalllib.activity.CallerInCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;

/** J5: a call waiting for an account gets the stored SIM or the chooser, then is placed on that SIM. */
@RunWith(RobolectricTestRunner.class)
public class SimChooserTest {

    /**
     * Grants CALL_PHONE and READ_PHONE_STATE, adds subscriptions in slots 0 and 1 with carriers
     * Alpha and Beta, and registers and enables two call-provider accounts. They are returned in
     * registration order, and the tests expect index 1 to be the second SIM.
     */
    static PhoneAccountHandle[] twoSims(Telecom telecom) {
        shadowOf(telecom.app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(telecom.app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("5551111").setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setNumber("5552222").setCarrierName("Beta").buildSubscriptionInfo());
        TelecomManager tm = telecom.app.getSystemService(TelecomManager.class);
        PhoneAccountHandle[] handles = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            handles[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim" + i);
            tm.registerPhoneAccount(PhoneAccount.builder(handles[i], "SIM " + i)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(tm).enablePhoneAccount(handles[i], true);
        }
        return handles;
    }

    static void assertCallPlaced(Telecom telecom, PhoneAccountHandle on) {
        // Checks that the next started activity is an ACTION_CALL to tel:5550100. A null handle
        // passes only when the account extra is absent, so the account is left to the system.
        Intent call = shadowOf(telecom.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        assertEquals(on, call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    @Test
    public void chosenSimIsStoredAndCallPlacedOnIt() throws Exception {
        Telecom telecom = new Telecom();
        PhoneAccountHandle[] sims = twoSims(telecom);
        telecom.add("c1", "5550100", Call.STATE_SELECT_PHONE_ACCOUNT);
        CallScreensTest.open(telecom, CallerInCallActivity.class);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The second card must show the carrier of the subscription in slot 1.
        assertEquals("Beta", chooser.<android.widget.TextView>findViewById(R.id.tv_operate_name_card2).getText().toString());
        chooser.findViewById(R.id.simCardLayout2).performClick();
        chooser.findViewById(R.id.bt_always).performClick();
        Telecom.idle();
        // Card 2 followed by "always" must store index 1. The -1 fallback would show that nothing
        // was written.
        assertEquals(1, telecom.app.getSharedPreferences("_lib_incall", 0).getInt("default_sim_card", -1));
        assertEquals(Arrays.asList("disconnect c1"), telecom.requests);
        assertCallPlaced(telecom, sims[1]);
    }

    @Test
    public void cancelledChooserEndsTheCallAndCloses() throws Exception {
        Telecom telecom = new Telecom();
        twoSims(telecom);
        telecom.add("c1", "5550100", Call.STATE_SELECT_PHONE_ACCOUNT);
        CallerInCallActivity screen = CallScreensTest.open(telecom, CallerInCallActivity.class);
        // Cancelling the dialog must disconnect the waiting call and finish the screen. Since
        // assertNull finds no next activity, no call is placed.
        ShadowDialog.getLatestDialog().cancel();
        Telecom.idle();
        assertEquals(Arrays.asList("disconnect c1"), telecom.requests);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(telecom.app).getNextStartedActivity());
    }

    @Test
    public void storedSimRedialsWithoutAScreen() throws Exception {
        Telecom telecom = new Telecom();
        PhoneAccountHandle[] sims = twoSims(telecom);
        // With index 1 already stored, adding the call alone should disconnect it and redial on
        // the second account. Nothing is started after that call intent.
        telecom.app.getSharedPreferences("_lib_incall", 0).edit().putInt("default_sim_card", 1).commit();
        telecom.add("c1", "5550100", Call.STATE_SELECT_PHONE_ACCOUNT);
        assertEquals(Arrays.asList("disconnect c1"), telecom.requests);
        assertCallPlaced(telecom, sims[1]);
        assertNull(shadowOf(telecom.app).getNextStartedActivity());
    }

    @Test
    public void storedSimWithoutAnyCallCapableAccountLeavesTheAccountToTheSystem() throws Exception {
        Telecom telecom = new Telecom();
        // Permissions are granted but no account is registered, so the stored index matches none.
        // The call is still placed, without the account extra.
        shadowOf(telecom.app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        telecom.app.getSharedPreferences("_lib_incall", 0).edit().putInt("default_sim_card", 1).commit();
        telecom.add("c1", "5550100", Call.STATE_SELECT_PHONE_ACCOUNT);
        assertEquals(Arrays.asList("disconnect c1"), telecom.requests);
        assertCallPlaced(telecom, null);
    }

    @Test
    public void withoutPhonePermissionsTheDialerTakesTheNumber() throws Exception {
        Telecom telecom = new Telecom();
        // With no permissions granted, an ACTION_DIAL carrying the number is started instead of a
        // call.
        telecom.add("c1", "5550100", Call.STATE_SELECT_PHONE_ACCOUNT);
        Intent dial = shadowOf(telecom.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }
}
