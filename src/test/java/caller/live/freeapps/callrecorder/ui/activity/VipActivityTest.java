/*
 * Robolectric tests of the VIP purchase page as CallerAppUtils.openVipPage opens it: first against
 * the store that ships with the app, which lists none of its products, and then against the
 * installed test store, where a purchase succeeds. setUp calls PaidBillingClient.newProcess and
 * clears StatisticalManager's event list before each test, so the event strings checked hold only
 * that test's events. The paid test installs a store into the field, and tearDown uninstalls it.
 * The purchase also changes what other screens decide, so each test checks
 * CallerAppUtils.hasAdFreeOrVip, BillingManager and the splash's ad request as well as the page.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.guide.EmptyPageFragment;
import app.guide.VipFragment;
import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.R;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.PaidBillingClient;
import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP page as the app opens it (CallerAppUtils.openVipPage): unpaid with the shipped store,
 * and after a purchase from the test-side paid store.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private Application app;
    /**
     * Null unless a test installed the test store; tearDown uninstalls only then.
     */
    private PaidBillingClient store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PaidBillingClient.newProcess(app);
        StatisticalManager.getInstance().events.clear();
    }

    @After
    public void tearDown() {
        if (store != null) {
            store.uninstall(app);
        }
    }

    /**
     * Lets the app's helper start the page, then builds VipActivity from exactly the intent it
     * recorded, so the page sees the same referrer extra. The assertion fails if the helper
     * started anything else. The idle runs the store's posted callbacks, so card visibility is
     * settled on return.
     */
    private VipActivity openVipPage(String referrer) {
        CallerAppUtils.openVipPage(app, referrer);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        VipActivity page = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The fragment shown in the page's container; which class it is tells the VIP and non-VIP
     * pages apart.
     */
    private Fragment content(VipActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void unpaidShowsTheCardsAndKeepsEveryGateClosed() {
        VipActivity page = openVipPage("menu");
        assertTrue(content(page) instanceof VipFragment);
        // The store supports subscriptions but lists none of the app's products: every card shows,
        // each waits for a price, and the user hears of a network error.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_lifetime_vip).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_lifetime_vip).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_trial_vip).getVisibility());
        assertEquals(app.getString(R.string.billing_result_network_error), ShadowToast.getTextOfLatestToast());

        // Clicking the lifetime card with no product listed still starts a purchase; the events
        // below show how it fails.
        page.findViewById(R.id.layout_lifetime_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String events = StatisticalManager.getInstance().events.toString();
        assertTrue(events, events.contains("vip_click {click=lifetime}"));
        // nothing is for sale: the purchase fails with ITEM_UNAVAILABLE
        assertTrue(events, events.contains("vip_purchase_result {result=4}"));
        assertTrue(events, events.contains("dev_billing_unknow_cancel"));
        assertFalse(events, events.contains("dev_billing_purchase_success"));
        // A failed purchase opens nothing further.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(CallerAppUtils.hasAdFreeOrVip());
        assertFalse(BillingManager.getInstance().isSkuBought("lifetime_vip"));

        // The drawer's backup entry sends an unpaid, signed-out user to the VIP page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onClick is called directly with the backup entry's view, and the referrer extra records
        // which entry sent the user.
        main.onClick(main.findViewById(R.id.vipBackup));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("backup_not_logged_menu", next.getStringExtra("referrer"));
    }

    @Test
    public void paidPurchaseOpensTheGates() throws Exception {
        // The store is installed before the page opens, so the page connects to it and loads
        // prices.
        store = PaidBillingClient.install();
        VipActivity page = openVipPage("menu");
        // A connected store supporting subscriptions: all three cards with their prices.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_trial_vip).getVisibility());
        // The lifetime card's loader is gone once its price has arrived.
        assertEquals(View.GONE, page.findViewById(R.id.loading_lifetime_vip).getVisibility());

        page.findViewById(R.id.layout_lifetime_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one product is owned after the click.
        assertEquals(1, store.owned.size());
        assertEquals(app.getString(R.string.backup_purchase_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(CallerAppUtils.hasAdFreeOrVip());
        assertTrue(BillingManager.getInstance().isSkuBought("lifetime_vip"));

        // A VIP user gets the empty page, and the splash screen requests no ad.
        assertTrue(content(openVipPage("menu")) instanceof EmptyPageFragment);
        // Cleared so that the checks below see only what the splash records.
        StatisticalManager.getInstance().events.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String events = StatisticalManager.getInstance().events.toString();
        assertTrue(events, events.contains("app_open"));
        // No start_page_request event means the splash asked for no ad for this VIP user.
        assertFalse(events, events.contains("start_page_request"));
    }
}
