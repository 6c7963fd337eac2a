/*
 * Relays Facebook Audience Network banner callbacks to a Google mobile ads custom-event banner
 * listener, so the mediation layer sees the Facebook banner's load, click and error events. The
 * view reported as loaded is the one given to the constructor, not anything read from the Ad.
 * Every forward is skipped while bannerListener is null.
 */
package ads.mediation.facebook;

import app.ads.AdLogger;
import app.util.CallerAppUtils;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class FacebookBannerListener implements AdListener {
    public View adView;
    public CustomEventBannerListener bannerListener;

    public FacebookBannerListener(View adView, CustomEventBannerListener bannerListener) {
        this.adView = adView;
        this.bannerListener = bannerListener;
    }

    /**
     * One click is reported as three events in order: clicked, opened, then left the application.
     */
    @Override
    public void onAdClicked(Ad ad) {
        if (bannerListener != null) {
            bannerListener.onAdClicked();
            bannerListener.onAdOpened();
            bannerListener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (bannerListener != null) {
            bannerListener.onAdLoaded(adView);
        }
    }

    /**
     * The message is logged only when it is non-empty, and the Facebook error is turned into a
     * mediation error code by CallerAppUtils.convertAdErrorCode before it is forwarded.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        String errorMsg = error.getErrorMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            AdLogger.log(errorMsg);
        }
        if (bannerListener != null) {
            bannerListener.onAdFailedToLoad(CallerAppUtils.convertAdErrorCode(error));
        }
    }

    /**
     * Impressions are not forwarded to the mediation listener.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
