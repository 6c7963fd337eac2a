/*
 * Supplies empty onAdRequest and onError so that subclasses such as GuideAdListener implement only
 * the ad callbacks they need.
 */
package app.callrecorder.service;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public abstract class AdListenerAdapter implements AmberInterstitialAdListener {

    @Override
    public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {

    }

    @Override
    public void onError(String error) {

    }
}
