/*
 * Supplies end-call native ads to listeners, preferring an ad already held by EndCallAdCache and
 * otherwise requesting one from the ad SDK. loadAd checks its own cached result and the loading
 * flag before handing off to fetchAd. loadEndCallAdForReplace calls fetchAd directly with the
 * replace flag set. fetchAd takes and clears the cache's ad, then calls EndCallAdCache.preloadAd
 * so a new ad can be cached for a later call. Results reach an AdLoadListener as AdLoadResult, and
 * request, display and click stats are sent through AdReporter and CallerAppUtils.
 */
package app.callrecorder.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;

import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import ad.multinative.listener.MultiNativeAdLogListener;

import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class EndCallAdLoader {

    public static final EndCallAdLoader INSTANCE = new EndCallAdLoader();

    public static EndCallAdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Set by fetchAd, and cleared when a cached ad is handed out or the SDK callback fires. loadAd
     * reads it only when useCache is true.
     */
    public volatile boolean loading;
    public Context context = CallerApplication.instance;

    /**
     * Read by loadAd, which hands it back unchanged when it passes the expiry checks.
     */
    public volatile AdLoadResult cache;

    /**
     * Requests an ad
     * With useCache true a valid cached result is handed back and no second request starts while
     * one is running; with false a request always starts.
     */
    public synchronized void loadAd(boolean useCache, AdLoadListener listener) {
        if (useCache && cache != null) { // check whether the cache is valid
            AdLoadResult cached = cache;
            // 1000*60*45 is 2,700,000 ms, a strict limit: a result loaded at 10:00 is reused until
            // just before 10:45. A result marked expired or holding no ad is never reused.
            if (!cached.expired && 
                cached.ad != null && 
                System.currentTimeMillis() - cached.loadTime < 1000 * 60 * 45) {

                // Cache valid: call back and return at once
                if (listener != null) {
                    listener.onLoaded(cache);
                }
                return;
            }
        }
        // With useCache false the flag is ignored, so a new request can start while another is
        // still running.
        if(useCache && loading){
            return; // return while loading
        }
        // Requests from this path always carry replace=false in their result.
        fetchAd(false, listener);

    }

    /**
     * Requests an ad; called when the list has already been shown
     */
    public synchronized void loadEndCallAdForReplace(AdLoadListener listener) {
        fetchAd(true, listener);
    }

    public final synchronized void fetchAd(final boolean needReplace, AdLoadListener listener) {
        // Returns without calling the listener, so callers get neither onLoaded nor onFailed for
        // VIP users or missing permissions.
        if (CallerAppUtils.hasAdFreeOrVip()) return; // VIP users get no ads
        if (!PermissionHelper.HelperHolder.INSTANCE.hasAllPermissions(context)) return;

        final EndCallAdCache adCache = EndCallAdCache.INSTANCE;

        loading = true;

        // Read before the fields are cleared, so a cached result keeps the time the ad was
        // originally loaded.
        long cacheTime = adCache.cacheTime;
        AmberMultiNativeAd ad = null;
        if (adCache.isCacheValid()) { // check whether the cached ad is valid
            ad = adCache.cachedAd;

            // Clear
            adCache.cacheTime = 0;
            adCache.cachedAd = null;
        }
        adCache.preloadAd(); // preload an ad
        if (ad != null) {
            // Cache valid: call back and return at once
            loading = false;
            if (listener != null) {
                // The listener runs synchronously here, still inside this synchronized method.
                listener.onLoaded(new AdLoadResult(true, needReplace, cacheTime, ad));
            }
            Logger.logError("AD_END_CALL::loadAdCacheTestC");
            return;
        }

        // Cache invalid: start a request
        Context reporterContext = AdReporter.INSTANCE.context;
        CallerAppUtils.sendStatEventWithParams(reporterContext, "endcall_native_request",
                AdReporter.buildCommonParams(reporterContext)); // report the request stat

        CallerAppUtils.sendStatEvent(context, "record_done_" + "request");

        AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.end_call_ad_layout_1003)
                .mainImageId(R.id.ad_media)
                .iconImageId(R.id.ad_icon)
                .privacyInformationIconImageId(R.id.ad_choices)
                .callToActionId(R.id.call_to_action)
                .titleId(R.id.primary)
                .textId(R.id.secondary)
                .build();
        List<Integer> clickableViewIds = Arrays.asList(viewBinder.mainImageId, viewBinder.callToActionId);
        viewBinder.registerViewForInteraction(clickableViewIds);
        viewBinder.setOnViewBinderListener((nativeAd, holder) -> {
            View adChoicesView = holder.mAdChoicesImageView;
            if (adChoicesView != null) {
                int visible = nativeAd.getAdPlatformId() == 50002 ? View.GONE : View.VISIBLE;
                adChoicesView.setVisibility(visible);
            }
        });
        Context adContext = context;
        String zoneId = StringProvider.INSTANCE.getMainZoneId();
        Context placementContext = null;
        Context appContext = CallerApplication.instance;
        if (appContext == null) {
            WeakReference<Activity> activityRef = ActivityTracker.getInstance().activityRef;
            if (activityRef != null) {
                placementContext = activityRef.get();
            }
        } else {
            placementContext = appContext;
        }
        // Unlike EndCallAdCache, this request uses the reward placement name.
        String placementName = placementContext.getString(R.string.ad_reward_placementName);
        MultiNativeAdLogListener multiNativeAdLogListener = new MultiNativeAdLogListener() {

            // Captured when the listener is built, just before requestAd, so the reported duration
            // covers the whole request. For example, a callback 1200 ms later reports 1200.
            public long loadStartTime = System.currentTimeMillis();

            @Override
            public void onAdLoaded(AmberMultiNativeAd nativeAd) {
                super.onAdLoaded(nativeAd);
                loading = false;

                AdReporter.INSTANCE.reportResult(System.currentTimeMillis() - loadStartTime, true, "");

                if (listener != null) {
                    // loadTime is when the ad arrived, and the age checks in loadAd measure from
                    // it.
                    listener.onLoaded(new AdLoadResult(false, needReplace, System.currentTimeMillis(), nativeAd));
                }
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                loading = false;

                AdReporter.INSTANCE.reportResult(System.currentTimeMillis() - loadStartTime, false, message);

                if (listener != null) {
                    listener.onFailed(message);
                }

            }

            @Override
            public void onAdImpression(AmberMultiNativeAd multiNativeAd) {
                super.onAdImpression(multiNativeAd);
                Context reporterContext = AdReporter.INSTANCE.context;
                CallerAppUtils.sendStatEventWithParams(reporterContext, "endcall_native_display",
                        AdReporter.buildCommonParams(reporterContext)); // report the display stat
                // The replace-success stat is sent only for ads requested through
                // loadEndCallAdForReplace.
                if (needReplace) {
                    CallerAppUtils.sendStatEvent(context, "endcall_ad_replace_success");
                }
                CallerAppUtils.sendStatEvent(context, "record_done_" + "imp");

            }

            @Override
            public void onAdClick(AmberMultiNativeAd multiNativeAd) {
                super.onAdClick(multiNativeAd);
                // Ad clicked
                CallerAppUtils.sendStatEvent(context, "endcall_native_ad_click");
                CallerAppUtils.sendStatEvent(context, "record_done_" + "click");

            }
        };
        AmberMultiNativeManager nativeManager = new AmberMultiNativeManager(adContext, zoneId, placementName,
                viewBinder, multiNativeAdLogListener, 1003);
        nativeManager.requestAd();
    }

    /**
     * Carries one ad to a listener. The constructor leaves expired at false, so loadAd rejects a
     * result only after something sets that flag.
     */
    public static class AdLoadResult {
        public boolean fromCache; // cached ad or requested ad
        public boolean replace; // whether it replaces an ad
        public boolean expired; // expired?
        public long loadTime; // load time
        public AmberMultiNativeAd ad; // ad group

        public AdLoadResult(boolean fromCache, boolean replace, long loadTime, AmberMultiNativeAd ad) {
            this.fromCache = fromCache;
            this.replace = replace;
            this.loadTime = loadTime;
            this.ad = ad;
        }
    }

    /**
     * onLoaded may run synchronously inside loadAd or fetchAd when a cached ad is used, or
     * later from the ad callback.
     */
    public interface AdLoadListener {
        void onLoaded(AdLoadResult result);

        /**
         * Called only for SDK load failures. The VIP and permission early returns in fetchAd call
         * neither method.
         */
        void onFailed(String error);
    }

}
