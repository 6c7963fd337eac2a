/*
 * Interstitial ad listener for the guide screen that hands the loaded ad to its GuideFragment,
 * calls the fragment's navigator refresh when the ad closes, and sends stat events for clicks and
 * impressions.
 */
package app.guide;

import app.callrecorder.service.AdListenerAdapter;
import app.util.CallerAppUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

public class GuideAdListener extends AdListenerAdapter {

    public final GuideFragment owner;

    public GuideAdListener(GuideFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
        // Stores the ad on the owner so the fragment can show it later. This listener never shows
        // it.
        owner.interstitialAd = amberInterstitialAd;
    }

    @Override
    public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        // Closing the ad triggers the refresh and then the "guide_lottie_show" event, in that
        // order.
        owner.navigator.refresh();
        CallerAppUtils.sendStatEvent(owner.context, "guide_lottie_show");
    }

    @Override
    public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        CallerAppUtils.sendStatEvent(owner.context, "guide_click");
        // Every click and impression sends two events: a guide-specific one and a "start_page_"
        // one.
        CallerAppUtils.sendStatEvent(owner.context, "start_page_" + "click");
    }

    @Override
    public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
        CallerAppUtils.sendStatEvent(owner.context, "guide_show");
        CallerAppUtils.sendStatEvent(owner.context, "start_page_" + "imp");
    }
}
