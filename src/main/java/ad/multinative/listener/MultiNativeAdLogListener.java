/*
 * Logs each callback it overrides from the multi-native ad chain as one line through Logger, under
 * the tag AmberMultiNative and always at Log.ERROR priority. Each method ignores its ad or manager
 * argument and logs only its own callback name, so the output shows the order in which events
 * arrived but not which ad caused them.
 */
package ad.multinative.listener;

import android.util.Log;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;

import app.callrecorder.service.Logger;

public class MultiNativeAdLogListener implements AmberMultiNativeAdListener {

  /**
   * The manager argument is not used; only the start of a chain run is recorded.
   */
  @Override public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager iAmberMultiNativeManager) {
    Logger.log("AmberMultiNative", "onMultiNativeAdChainBeginRun", Log.ERROR);
  }

  @Override public void onAdClick(AmberMultiNativeAd amberMultiNativeAd) {
    Logger.log("AmberMultiNative", "onAdClick", Log.ERROR);
  }

  @Override public void onAdClose(AmberMultiNativeAd amberMultiNativeAd) {
    Logger.log("AmberMultiNative", "onAdClose", Log.ERROR);
  }

  /**
   * Only the callback name is logged; the failure message is not included.
   */
  @Override public void onAdFailed(String message) {
    Logger.log("AmberMultiNative", "onAdFailed", Log.ERROR);
  }

  @Override public void onAdImpression(AmberMultiNativeAd amberMultiNativeAd) {
    Logger.log("AmberMultiNative", "onAdImpression", Log.ERROR);
  }

  @Override public void onAdLoaded(AmberMultiNativeAd amberMultiNativeAd) {
    Logger.log("AmberMultiNative", "onAdLoaded", Log.ERROR);
  }

  @Override public void onAdRequest(AmberMultiNativeAd amberMultiNativeAd) {
    Logger.log("AmberMultiNative", "onAdRequest", Log.ERROR);
  }
}
