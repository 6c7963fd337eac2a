/*
 * MoPub custom banner that serves a Smaato BannerView. loadBanner validates the extras through
 * SmaatoUtil, builds the view, and attaches an AdListener that reports results to MoPub's
 * listener. It then sets the publisher and ad space ids, auto-reload, location updates and the ad
 * size from the requested width and height. Invalid extras fail at once with a configuration
 * error. onInvalidate detaches the view from its parent and, if the view exists, unhooks the
 * listener. @Keep keeps the class through code shrinking.
 */
package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.BannerView;

import adnetwork.AdResponse;
import adnetwork.AdSize2;
import adnetwork.AdSource;
import adnetwork.BannerListener;
import adnetwork.request.status.AdStatus;
import adnetwork.response.AdStatusResponse;

import java.util.Map;

@Keep
public class SmaatoBanner extends CustomEventBanner {

  public CustomEventBannerListener mBannerListener;

  public BannerView mBannerView;

  public AdListener mAdListener;

  @Override
  public void loadBanner(Context context,
                            CustomEventBannerListener customEventBannerListener,
                            Map<String, Object> localExtras,
                            Map<String, String> serverExtras) {

    mBannerListener = customEventBannerListener;

    if (SmaatoUtil.extrasAreValidForBanner(localExtras, serverExtras)) {
      // The validity check above has already parsed these values successfully, so these parses do
      // not hit a NumberFormatException.
      int width = Integer.parseInt(localExtras.get("com_mopub_ad_width").toString());
      int height = Integer.parseInt(localExtras.get("com_mopub_ad_height").toString());

      mBannerView = new BannerView(context);

      // The listener captures this view and MoPub's listener, so a successful load reports this
      // banner's view.
      mAdListener = new AdListener(mBannerView, this.mBannerListener);

      mBannerView.a(mAdListener);
      mBannerView.getAdSettings().e_4 = SmaatoUtil.getAdPublisherId(serverExtras);
      mBannerView.getAdSettings().f = SmaatoUtil.getAdSpaceId(serverExtras);
      mBannerView.setAutoReloadEnabled(true);
      mBannerView.setLocationUpdateEnabled(true);
      // Only 300x250 and 320x50 map to a known size; see calculateAdDimension.
      mBannerView.getAdSettings().b = calculateAdDimension(width, height);
      mBannerView.a();
    } else {
      // No view is created on this path, so mBannerView is not set by this call.
      mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }


  @Override
  public void onInvalidate() {
    // The view is detached from its parent first. Unhooking the listener and the final call happen
    // only if a view exists.
    Views.removeFromParent(mBannerView);
    if (mBannerView != null) {
      if (mAdListener != null) {
        mBannerView.b(mAdListener);
      }
      mBannerView.e();
    }
  }

  /**
   * Example: 300 and 250 give MEDIUMRECTANGLE, 320 and 50 give DEFAULT, and any other pair, such
   * as 728 and 90, gives NOT_SET.
   */
  private AdSize2 calculateAdDimension(int width, int height) {
    if (width == 300 && height == 250) {
      return AdSize2.MEDIUMRECTANGLE;
    } else if (width == 320 && height == 50) {
      return AdSize2.DEFAULT;
    }
    return AdSize2.NOT_SET;
  }

  /**
   * A SUCCESS status reports the stored view as loaded. Any other status reports a failure with
   * the response's error code mapped by SmaatoUtil.
   */
  public class AdListener implements BannerListener {

    public BannerView mBannerView;
    public CustomEventBannerListener mBannerListener;

    public AdListener(BannerView bannerView, CustomEventBannerListener customEventBannerListener) {
      mBannerView = bannerView;
      mBannerListener = customEventBannerListener;
    }

    @Override
    public void onReceiveAd(AdSource adSource, AdResponse adResponse) {
      // The response is cast to AdStatusResponse; any other response type throws
      // ClassCastException.
      if (((AdStatusResponse) adResponse).status == AdStatus.SUCCESS) {
        mBannerListener.onBannerLoaded(mBannerView);
      } else {
        mBannerListener.onBannerFailed(SmaatoUtil.getMoPubErrorCode(((AdStatusResponse) adResponse).errorCode));
      }
    }
  }

}
