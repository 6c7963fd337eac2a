/*
 * Interstitial ad listener for the permission screen. It stores the loaded ad on the activity,
 * finishes the activity when the ad closes, logs errors under the DEV tag, and reports clicks and
 * impressions as stat events. Those events use the same record_details_ names as
 * RecordDetailAdListener.
 */
package app.ui.listener;

import app.util.CallerAppUtils;

import android.util.Log;

import caller.live.freeapps.callrecorder.ui.activity.PermissionActivity;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public class PermissionAdListener implements AmberInterstitialAdListener {
    public final PermissionActivity activity;

    public PermissionAdListener(PermissionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        CallerAppUtils.sendStatEvent(activity.context, "record_details_" + "click");
    }

    @Override
    public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        activity.finish();
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
        // Only stored here; showing the ad is left to the activity.
        activity.interstitialAd = amberInterstitialAd;
    }

    @Override
    public void onError(String error) {
        Log.e("DEV", "onError: " + error );
    }

    @Override
    public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
        CallerAppUtils.sendStatEvent(activity.context, "record_details_" + "imp");
    }

    @Override
    public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {

    }
}
