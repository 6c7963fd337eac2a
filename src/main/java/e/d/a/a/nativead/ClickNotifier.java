/*
 * Queued by NativeAdLoader.handleClick after the click is counted. It reads the loader's listener
 * when it runs and skips the callback if the listener is null, as after reset.
 */
package e.d.a.a.nativead;

import com.dorroto.sdk.avazusdk.base.AdListener;

public class ClickNotifier implements Runnable {
    public final NativeAdLoader loader;

    public ClickNotifier(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AdListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdClicked(this.loader.nativeAd);
        }
    }
}
