/*
 * Runnable posted on the move to STATE_SHOWING; it reports onAdLoadSuccess with the AdView unless
 * the listener is null by the time it runs.
 */
package ads.banner;

public class AdLoadSuccessNotifier implements Runnable {

    public final FlowBannerAd flowAd;

    public AdLoadSuccessNotifier(FlowBannerAd flowAd) {
        this.flowAd = flowAd;
    }

    @Override
    public void run() {
        if (null != flowAd.listener) {
            flowAd.listener.onAdLoadSuccess(flowAd.adView);
        }
    }

}
