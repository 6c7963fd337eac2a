package app.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ads.banner.FlowBannerAd;

import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.SplashActivity;

import com.dorroto.sdk.avazusdk.banner.AdSize;
import com.dorroto.sdk.avazusdk.banner.AdView;
import com.dorroto.sdk.avazusdk.nativeads.NativeAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrafen.lib.billing.BillingDb;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.BillingManagerImpl;
import com.renrafen.lib.billing.PaidBillingClient;
import com.renrafen.lib.statistical.privacy.PrivacyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import e.d.a.a.nativead.NativeAdLoader;
import e.d.a.a.net.AdRequester;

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

    /** A weekday window sent with a trailing newline is read from the pair it holds. */
    @Test
    public void endCallWeekdayWindowIgnoresTextAfterThePair() throws Exception {
        withRemoteValue("blocker_ad_cache", "09:30,21:00\n", () -> {
            EndCallAdCache cache = EndCallAdCache.getInstance();
            cache.loadConfig();
            assertEquals(930, cache.cacheWeekDayStartTime);
            assertEquals(2100, cache.cacheWeekDayEndTime);
        });
    }

    /** A weekend window followed by a space is read from the pair it holds. */
    @Test
    public void endCallWeekendWindowIgnoresTextAfterThePair() throws Exception {
        withRemoteValue("blocker_ad_cache_weekend", "10:00,20:00 ", () -> {
            EndCallAdCache cache = EndCallAdCache.getInstance();
            cache.loadConfig();
            assertEquals(1000, cache.cacheWeekEndStartTime);
            assertEquals(2000, cache.cacheWeekEndEndTime);
        });
    }

    /** A banner destroyed while its request runs keeps its AdView empty when the answer comes. */
    @Test
    public void bannerDestroyedDuringRequestStaysEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        AdView adView = new AdView(context, "app", "placement");
        FlowBannerAd banner = new FlowBannerAd(context, adView, AdSize.BANNER_HEIGHT_250);
        assertTrue(banner.advanceState(1)); // requesting
        banner.destroy();
        new AdRequester.ResponseHandler(banner.adRequestCallback)
                .onSuccess(context, "{\"code\":0,\"data\":{\"title\":\"Ad\",\"cta\":\"Open\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, adView.getChildCount());
    }

    /** A banner whose request finds no fill can be requested again. */
    @Test
    public void bannerRequestsAgainAfterNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        FlowBannerAd banner = new FlowBannerAd(context, new AdView(context, "app", "placement"), AdSize.BANNER_HEIGHT_50);
        assertTrue(banner.advanceState(1)); // requesting
        new AdRequester.ResponseHandler(banner.adRequestCallback)
                .onSuccess(context, "{\"code\":1,\"message\":\"no fill\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(banner.advanceState(1));
    }

    /** A native ad whose request finds no fill can be requested again. */
    @Test
    public void nativeAdRequestsAgainAfterNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        NativeAdLoader loader = new NativeAdLoader(context, new NativeAd("app", "placement"),
                new NativeAdViewBinder(0, 0));
        assertTrue(loader.transitionState(1)); // requesting
        new AdRequester.ResponseHandler(loader.responseCallback)
                .onSuccess(context, "{\"code\":1,\"message\":\"no fill\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.transitionState(1));
    }

    /** Serves a remote config value as a fetch would, and puts the default back afterwards. */
    @SuppressWarnings("unchecked")
    private static void withRemoteValue(String key, String value, Runnable check) throws Exception {
        Field field = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());
        String saved = values.put(key, value);
        try {
            check.run();
        } finally {
            values.put(key, saved);
            EndCallAdCache.getInstance().loadConfig();
        }
    }
}
