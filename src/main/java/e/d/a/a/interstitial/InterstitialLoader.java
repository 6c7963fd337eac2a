/*
 * Requests an interstitial ad through the shared AdRequester and reports the result to the
 * InterstitialAd given at construction. loadAd hands over adCallback, whose answer either
 * dispatches a load failure and then requests state 4 on the ad, or requests state 2 and then
 * dispatches the SimpleAdData.
 */
package e.d.a.a.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialAd;

import e.d.a.a.net.AdRequester;

public final class InterstitialLoader {
    public InterstitialAd interstitialAd;
    public Context        context;

    public InterstitialLoader(Context context,
                       InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    public void loadAd() {
        AdRequester.INSTANCE.requestAd(context, interstitialAd.getAppId(),
                interstitialAd.getPlacementId(), adCallback);
    }

    private void notifyFailure(AdError error) {
        interstitialAd.dispatchOnAdLoadFailure(error);
        interstitialAd.attemptStateTransition(4);
    }

    /**
     * A response succeeds only with a non-empty f(). A null response, an unsuccessful response,
     * missing ad data or an empty f() each become an AdError with code -1 and its own message.
     */
    public final AdRequester.Callback adCallback = new AdRequester.Callback() {
        @Override
        public void onComplete(Context context) {
        }

        @Override
        public void onFailed(Context context, String msg) {
            notifyFailure(new AdError(-1, msg));
        }

        @Override
        public void onSuccess(Context context, Object result) {
            ResponseData data = (ResponseData) result;
            if (data == null) {
                notifyFailure(new AdError(-1, "response data is null"));
            } else if (!data.isSuccess()) {
                notifyFailure(new AdError(-1, data.getMessage()));
            } else if (data.getAdData() == null) {
                notifyFailure(new AdError(-1, "ad data is null"));
            } else {
                SimpleAdData adData = data.getAdData().toSimpleInterstitialAdData();
                if (TextUtils.isEmpty(adData.f())) {
                    notifyFailure(new AdError(-1, "ad no title"));
                } else {
                    // On success the state request comes before the dispatch, while notifyFailure
                    // dispatches first and requests state 4 afterwards.
                    interstitialAd.attemptStateTransition(2);
                    interstitialAd.dispatchOnAdLoadSuccess(adData);
                }
            }
        }
    };
}
