/*
 * Queued by NativeAdLoader.transitionState on the 0→1 move, just before the request is sent. It
 * reads listener when it runs, so a reset in between suppresses the call.
 */
package e.d.a.a.nativead;

import com.dorroto.sdk.avazusdk.base.AdListener;

/**
 * Notifies the listener that an ad request has started.
 */
public class RequestNotifier implements Runnable {
    public final NativeAdLoader loader;

    public RequestNotifier(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AdListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdRequest(this.loader.nativeAd);
        }
    }
}
