package com.renrafen.lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.activity.VipActivity;

import com.renrafen.lib.statistical.StatisticalManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths the VIP jobs rest on: only purchases signed under the app's key count,
 * a failed price query or a cancelled purchase changes nothing, a sign-in cancelled after a
 * purchase closes the page, and the VIP state follows what the store reports on each query.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    private Application app;
    private PaidBillingClient store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PaidBillingClient.newProcess(app);
        store = PaidBillingClient.install();
        StatisticalManager.getInstance().events.clear();
    }

    @After
    public void tearDown() {
        store.uninstall(app);
    }

    private VipActivity buyOnVipPage(int card) {
        CallerAppUtils.openVipPage(app, "menu");
        Intent intent = shadowOf(app).getNextStartedActivity();
        VipActivity page = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void tamperedPurchaseIsRejected() {
        // Signed for the monthly plan, but its data now claims the lifetime one.
        store.tamperedJson = "{\"productId\":\"lifetime_vip\",\"purchaseToken\":\"token-monthly_vip\",\"purchaseState\":0}";
        buyOnVipPage(R.id.layout_trial_vip);
        assertEquals(app.getString(R.string.billing_result_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CallerAppUtils.hasAdFreeOrVip());
        assertFalse(BillingManager.getInstance().isSkuBought("lifetime_vip"));
    }

    @Test
    public void failedPriceQueryShowsTheNetworkError() {
        store.skuResult = 2;
        CallerAppUtils.openVipPage(app, "menu");
        VipActivity page = Robolectric.buildActivity(VipActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.billing_result_network_error), ShadowToast.getTextOfLatestToast());
        // The cards stay up, each still waiting for its price.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_trial_vip).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_lifetime_vip).getVisibility());
    }

    @Test
    public void cancelledPurchaseChangesNothing() {
        store.buyResult = 1;
        VipActivity page = buyOnVipPage(R.id.layout_lifetime_vip);
        String events = StatisticalManager.getInstance().events.toString();
        assertTrue(events, events.contains("vip_purchase_result {result=1}"));
        assertTrue(events, events.contains("dev_billing_user_cancel"));
        assertTrue(store.owned.isEmpty());
        assertFalse(CallerAppUtils.hasAdFreeOrVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void cancelledSignInAfterPurchaseClosesThePage() {
        VipActivity page = buyOnVipPage(R.id.layout_lifetime_vip);
        assertTrue(CallerAppUtils.hasAdFreeOrVip());
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.unable_sign_in), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void stateFollowsTheStoreOnEachQuery() throws Exception {
        // The start's own query has run, so its handler cannot drop the refresh started below.
        PaidBillingClient.settle();
        store.owned.add(store.sign("monthly_vip"));
        BillingManagerImpl billing = (BillingManagerImpl) BillingManager.getInstance();
        String key = billing.BASE_64_ENCODED_PUBLIC_KEY;

        // Without the key (as the app ships), a validly signed purchase still counts for nothing.
        billing.BASE_64_ENCODED_PUBLIC_KEY = "";
        billing.queryPurchases(null);
        assertFalse(CallerAppUtils.hasAdFreeOrVip());

        // The refresher a connected store starts: a query now, then every 6 hours.
        billing.BASE_64_ENCODED_PUBLIC_KEY = key;
        Looper updates = BillingManagerImpl.sHandlerThread.getLooper();
        billing.mUpdateHandle.startAuto();
        shadowOf(updates).idle();
        assertTrue(CallerAppUtils.hasAdFreeOrVip());
        assertTrue(billing.isSkuBought("monthly_vip"));

        // The subscription ran out: the next refresh takes VIP away again.
        store.owned.clear();
        shadowOf(updates).idleFor(Duration.ofHours(6));
        assertFalse(CallerAppUtils.hasAdFreeOrVip());
        assertFalse(billing.isSkuBought("monthly_vip"));
    }
}
