/*
 * Runnable posted when a request starts; it calls onAdRequest with the AdView if a listener is
 * still set when it runs.
 */
package ads.banner;

public class AdRequestNotifier implements Runnable {

    public final FlowBannerAd flowAd;

    public AdRequestNotifier(FlowBannerAd flowAd) {
        this.flowAd = flowAd;
    }

    @Override
    public void run() {
        if (null != flowAd.listener) {
            flowAd.listener.onAdRequest(flowAd.adView);
        }
    }

}
