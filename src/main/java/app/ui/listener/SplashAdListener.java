/*
 * Interstitial listener for the splash screen that decides when the launch ad is shown. When the
 * ad loads it is stored on the activity. If the activity is alive, no privacy screen is showing
 * and the ad reports loaded, the ad is shown at once; if the activity is not resumed,
 * finishOnResume is set instead. Closing the ad finishes the splash through
 * SplashActivity.finishSplash. Impressions and clicks are sent as start_page_ events, plus
 * guide_2_ events while the privacy screen is showing.
 */
package app.ui.listener;

import app.util.CallerAppUtils;

import android.util.Log;

import androidx.fragment.app.Fragment;

import caller.live.freeapps.callrecorder.ui.activity.SplashActivity;

import com.renrafen.lib.ads_check.AdCheckManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.callrecorder.service.AdListenerAdapter;
import app.callrecorder.service.StringProvider;
import app.guide.GuideProgressFragment;

public class SplashAdListener extends AdListenerAdapter {
    public final SplashActivity activity;
    public SplashAdListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
        Log.e("Splash", "LoadAdSuccess");
        // Stored before the liveness check, so the activity keeps the ad even when it is no longer
        // alive.
        this.activity.interstitialAd = amberInterstitialAd;

        if (!activity.isAlive()) {
           return;
        }
        if (!activity.showPrivacy && activity.interstitialAd.isAdLoad()) {
            // Not in the foreground yet: remember that the ad is ready
            if (!this.activity.resumed) {
               this.activity.finishOnResume = true;
               return;
            }
            // Completes the guide progress fragment, if it is attached, before the ad covers it.
            Fragment progressFragment = this.activity.getSupportFragmentManager().findFragmentByTag(GuideProgressFragment.class.getSimpleName());
            if (progressFragment instanceof GuideProgressFragment) {
                ((GuideProgressFragment) progressFragment).finishProgress();
            }
            this.activity.adShown = true;

            // Reports the show to the ad-check manager under the launch zone id before the ad is
            // displayed.
            AdCheckManager.getInstance().notifyAdShow(StringProvider.INSTANCE.getLaunchZoneId());
            this.activity.interstitialAd.showAd();
        }
    }

    @Override
    public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
        if (activity.showPrivacy) {
            CallerAppUtils.sendStatEvent(activity.context, "guide_2_show");
        }
        CallerAppUtils.sendStatEvent(activity.context, "start_page_" + "imp");
    }

    @Override
    public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        if (activity.showPrivacy) {
            CallerAppUtils.sendStatEvent(activity.context, "guide_2_click");
        }

        CallerAppUtils.sendStatEvent(activity.context, "start_page_" + "click");
    }

    @Override
    public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        // Closing the ad is the path by which the splash screen ends after the ad has been shown.
        SplashActivity.finishSplash(activity);
    }

    @Override
    public void onError(String error) {
        Log.e("Splash", "LoadAdFailure " + error);
    }
}
