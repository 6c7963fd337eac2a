/*
 * MoPub custom interstitial backed by InterstitialAd2. loadInterstitial validates the server
 * extras, creates the ad and sets its publisher and ad space ids. It then registers an AdListener
 * that turns the ad's lifecycle callbacks into MoPub calls, and calls loadAd. showInterstitial
 * shows the ad only once it reports ready. onInvalidate clears the listener and destroys the ad.
 * MoPub's automatic impression and click tracking is off for every instance, and the listener
 * forwards shown and clicked events itself.
 */
package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import adnetwork.ErrorCode;
import adnetwork.interstitial.InterstitialAd2;
import adnetwork.interstitial.InterstitialListener;

import java.util.Map;

@Keep
public class SmaatoInterstitial extends CustomEventInterstitial {

  public AdListener mAdListener;

  public CustomEventInterstitialListener mInterstitialListener;

  public InterstitialAd2 mInterstitial;

  {
    // An instance initializer, so tracking is turned off for every instance before any load runs.
    setAutomaticImpressionAndClickTracking(false);
  }

  @Override
  public void loadInterstitial(Context context,
                                  CustomEventInterstitialListener customEventInterstitialListener,
                                  Map<String, Object> localExtras,
                                  Map<String, String> serverExtras) {

    mInterstitialListener = customEventInterstitialListener;

    // Only adSpaceId and publisherId are checked; interstitials need no width or height.
    if (SmaatoUtil.extrasAreValidForInterstitial(localExtras, serverExtras)) {
      mInterstitial = new InterstitialAd2(context);
      mInterstitial.getAdSettings().e_4 = SmaatoUtil.getAdPublisherId(serverExtras);
      mInterstitial.getAdSettings().f = SmaatoUtil.getAdSpaceId(serverExtras);
      mAdListener = new AdListener(mInterstitialListener);
      // The listener is set before loadAd, so callbacks from this load reach MoPub.
      mInterstitial.listenerDispatcher.setListener(mAdListener);
      mInterstitial.loadAd();
    } else {
      // Invalid extras fail at once with a configuration error, as in SmaatoBanner.
      mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }

  @Override
  public void showInterstitial() {
    // Calling this before a successful load, or before the ad is ready, does nothing, and MoPub
    // gets no callback.
    if (mInterstitial != null && mInterstitial.isReadyToShow()) {
      mInterstitial.show();
    }
  }

  @Override
  public void onInvalidate() {
    if (mInterstitial != null) {
      if (mAdListener != null) {
        // The dispatcher is cleared before destroy, so callbacks after invalidation no longer
        // reach MoPub's listener.
        mInterstitial.listenerDispatcher.setListener(null);
      }
      mInterstitial.destroy();
    }
  }

  /**
   * Maps each callback one to one: landing page opening counts as a click, will-show as shown,
   * will-close as dismissed and ready-to-show as loaded.
   */
  public static class AdListener implements InterstitialListener {
    public CustomEventInterstitialListener mInterstitialListener;

    public AdListener(CustomEventInterstitialListener listener) {
      mInterstitialListener = listener;
    }

    @Override
    public void onWillOpenLandingPage() {
      mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onWillShow() {
      mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onWillClose() {
      mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void onReadyToShow() {
      mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onFailedToLoadAd() {
      // The failure callback carries no error, so this always reports the mapping of UNSPECIFIED,
      // which is MoPubErrorCode.UNSPECIFIED.
      mInterstitialListener.onInterstitialFailed(SmaatoUtil.getMoPubErrorCode(ErrorCode.UNSPECIFIED));
    }
  }
}
