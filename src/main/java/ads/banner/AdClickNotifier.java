/*
 * Runnable that, when run, hands the ad's AdView to the listener's onAdClicked, and does nothing
 * if the listener is already null.
 */
package ads.banner;

public class AdClickNotifier implements Runnable {

    public final FlowBannerAd flowAd;

    public AdClickNotifier(FlowBannerAd flowAd) {
        this.flowAd = flowAd;
    }

    @Override
    public void run() {
        if (null != flowAd.listener) {
            flowAd.listener.onAdClicked(flowAd.adView);
        }
    }

}
