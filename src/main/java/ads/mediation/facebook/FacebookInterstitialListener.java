/*
 * Relays Facebook interstitial callbacks to a Google custom-event interstitial listener. Load,
 * click and error map straight across, displayed becomes opened and dismissed becomes closed. Each
 * forward is skipped while listener is null.
 */
package ads.mediation.facebook;

import app.ads.AdLogger;
import app.util.CallerAppUtils;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class FacebookInterstitialListener implements InterstitialAdListener {
    public CustomEventInterstitialListener listener;

    public FacebookInterstitialListener(CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the banner relay, a click sends no opened event, because onInterstitialDisplayed
     * already reports opened.
     */
    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Empty messages are not logged, and the error code is translated by
     * CallerAppUtils.convertAdErrorCode before it reaches the mediation layer.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        String errorMsg = error.getErrorMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            AdLogger.log(errorMsg);
        }
        if (listener != null) {
            listener.onAdFailedToLoad(CallerAppUtils.convertAdErrorCode(error));
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    /**
     * Impressions are left unreported.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
