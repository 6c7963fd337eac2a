/*
 * Interstitial ad listener for the record detail screen that behaves like PermissionAdListener.
 * The loaded ad is stored on the activity, closing it finishes the activity, errors are logged
 * under the DEV tag, and clicks and impressions are sent as record_details_click and
 * record_details_imp.
 */
package app.ui.listener;

import app.util.CallerAppUtils;

import android.util.Log;

import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public class RecordDetailAdListener implements AmberInterstitialAdListener {
    public final RecordDetailActivity activity;

    public RecordDetailAdListener(RecordDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        CallerAppUtils.sendStatEvent(activity.context, "record_details_" + "click");
    }

    @Override
    public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        // Finishing here means the detail screen does not reappear after the interstitial closes.
        activity.finish();
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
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
