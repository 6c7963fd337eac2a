package app.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.SplashActivity;

import com.renrafen.lib.billing.BillingDb;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.BillingManagerImpl;
import com.renrafen.lib.billing.PaidBillingClient;
import com.renrafen.lib.statistical.privacy.PrivacyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ad placements with the plain SDK stand-ins: nothing fills, and each screen goes on as with no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementNoFillTest {

    /** The app's start reads the end-call cache window from the remote config defaults it sets. */
    @Test
    public void endCallAdWindowComesFromRemoteConfigDefaults() {
        EndCallAdCache cache = EndCallAdCache.getInstance();
        assertEquals(855, cache.cacheWeekDayStartTime);
        assertEquals(1855, cache.cacheWeekDayEndTime);
        assertEquals(0, cache.cacheWeekEndEndTime);
        assertEquals(40 * 60 * 1000, cache.aliveTime);
    }

    /** Splash: the interstitial finds no fill, so the progress ends by opening the main screen. */
    @Test
    public void splashOpensMainWhenNoAdFilled() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrivacyManager.PREFS, 0).edit()
                .putBoolean(PrivacyManager.KEY_AGREED, true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertNull(splash.interstitialAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Detail screen: the interstitial and the native ad find no fill, so back finishes the screen. */
    @Test
    public void detailBackFinishesWhenNoAdFilled() {
        CallLogInfo info = new CallLogInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("data", info);
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.interstitialAd);
        assertEquals(View.GONE, activity.mAdCloseTipsLayout.tipsView.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, AppPreferences.getPrefs().getLong("record_ad_count", 0));
    }

    /** A VIP user opens the detail screen without any ad request being counted or made. */
    @Test
    public void vipUserRequestsNoDetailAds() {
        // Paid only here, through the store the billing manager reads; put back afterwards, since
        // the manager outlives this test.
        BillingManagerImpl billing = (BillingManagerImpl) BillingManager.getInstance();
        PaidBillingClient.settle();
        BillingDb unpaid = billing.mBillingDb;
        billing.mBillingDb = new BillingDb(RuntimeEnvironment.getApplication());
        billing.mBillingDb.setFunctionSupport("vip", true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class)
                    .putExtra("data", new CallLogInfo());
            RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(0, AppPreferences.getPrefs().getLong("record_ad_count", 0));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        } finally {
            billing.mBillingDb.setFunctionSupport("vip", false);
            billing.mBillingDb = unpaid;
        }
    }
}
