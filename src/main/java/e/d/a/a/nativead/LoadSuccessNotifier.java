/*
 * Queued by transitionState on the 1→2 move, after DataApplyTask has filled adData. It reports the
 * NativeAd to the listener only if a listener is still set when it runs.
 */
package e.d.a.a.nativead;

import com.dorroto.sdk.avazusdk.base.AdListener;

public class LoadSuccessNotifier implements Runnable {
    public final NativeAdLoader loader;

    public LoadSuccessNotifier(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AdListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdLoadSuccess(this.loader.nativeAd);
        }
    }
}
