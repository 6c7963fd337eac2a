/*
 * Runs on TaskExecutor.executor after a good response. It first copies the SimpleAdData into the
 * loader's NativeAdData, then requests state 2, which queues the success notice only if the loader
 * is still in state 1.
 */
package e.d.a.a.nativead;

import com.dorroto.sdk.avazusdk.data.SimpleAdData;

public class DataApplyTask implements Runnable {
    public final NativeAdLoader.NativeRequestCallback owner;
    public final SimpleAdData data;

    public DataApplyTask(NativeAdLoader.NativeRequestCallback owner, SimpleAdData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.loader.fillAdData(data);
        owner.loader.transitionState(2);
    }
}
