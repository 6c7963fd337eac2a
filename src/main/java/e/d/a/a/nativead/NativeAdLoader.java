/*
 * Runs one native ad through a request lifecycle guarded by transitionState. In state 0 a new
 * request may start, state 1 has a request in flight, state 2 has filled ad data, and state 3, set
 * by reset, refuses every later move. The 0→1 move queues RequestNotifier and sends the request
 * with responseCallback. A good response ends in fillAdData and the 1→2 move, which queues
 * LoadSuccessNotifier. Clicks on registered views are counted in AdStats and reported through
 * ClickNotifier. Every listener call is queued on TaskExecutor.executor and reads listener only
 * when it runs.
 */
package e.d.a.a.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;
import com.dorroto.sdk.avazusdk.nativeads.NativeAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;

import java.util.Iterator;
import java.util.List;

import e.d.a.a.net.AdRequester;
import ads.sdk.lib.core.util.AdStats;
import ads.sdk.lib.core.util.LogUtil;
import ads.sdk.lib.core.util.TaskExecutor;

public class NativeAdLoader {
    public final     AdRequester.Callback responseCallback = new NativeRequestCallback(this);
    public           AdListener           listener;
    public           NativeAdViewBinder   viewBinder;
    public final     NativeViewFactory    viewFactory;
    public final     NativeAdData         adData;
    public final     NativeAd             nativeAd;
    public final     Context              context;
    public           int                  state;

    public NativeAdLoader(Context context, NativeAd nativeAd, NativeAdViewBinder viewBinder) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.viewBinder = viewBinder;
        this.viewFactory = new NativeViewFactory(this.viewBinder);
        this.adData = new NativeAdData();
        this.state = 0;
    }

    /**
     * The state change happens before the listener is told. From state 2 or 3 the change returns
     * false and the state stays as it is, but the failure task is still queued. It reaches the
     * listener only if reset has not cleared the listener by the time the task runs.
     */
    public void notifyLoadFailure(final AdError error) {
        transitionState(0); // 1→0, so a failed ad can be requested again
        TaskExecutor.executor.execute(new Runnable() {
            public void run() {
                AdListener listener = NativeAdLoader.this.listener;
                if (listener != null) {
                    listener.onAdLoadFailure(NativeAdLoader.this.nativeAd, error);
                }

            }
        });
    }

    /**
     * Returns true only for the allowed moves 0→1, 1→2, 1→0, and to 3 from 0, 1 or 2. Any other
     * pair, including the current state itself, returns false and changes nothing. For example,
     * calling transitionState(1) twice gives true and then false, so a second request goes out
     * only after a failure has brought the state back to 0.
     */
    public synchronized boolean transitionState(int to) {
        switch (this.state) {
            case 0:
                if (to == 1) {
                    this.state = 1;
                    TaskExecutor.executor.execute(new RequestNotifier(this));
                    AdRequester.INSTANCE
                            .requestAd(this.context, this.nativeAd.getAppId(), this.nativeAd.getPlacementId(),
                                    this.responseCallback);
                    return true;
                } else if (to == 3) {
                    this.reset();
                    return true;
                }

                return false;
            case 1:
                if (to == 2) {
                    this.state = 2;
                    TaskExecutor.executor.execute(new LoadSuccessNotifier(this));
                    return true;
                } else if (to == 0) {
                    this.state = 0;
                    return true;
                } else if (to == 3) {
                    this.reset();
                    return true;
                }

                return false;
            case 2:
                if (to == 3) {
                    this.reset();
                    return true;
                }

                return false;
            case 3:
                // State 3 logs and falls through to default, so it returns false for every target.
                LogUtil.debug("FlowInterstitial destroyed. Ignoring all requests.");
            default:
                return false;
        }
    }

    /**
     * Clearing listener makes notifier tasks that are queued but not yet run skip their callbacks.
     */
    public final void reset() {
        this.listener = null;
        this.state = 3;
    }

    /**
     * imageUrl takes d() when it is non-empty, else c(), else stays "". For example, d() "" and
     * c() "x.png" make both imageUrl and iconUrl "x.png". The other fields are copied as returned,
     * empty or not.
     */
    public final void fillAdData(SimpleAdData data) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(data.d())) {
            imageUrl = data.d();
        } else if (!TextUtils.isEmpty(data.c())) {
            imageUrl = data.c();
        }

        this.adData.imageUrl = imageUrl;
        this.adData.iconUrl = data.c();
        this.adData.title = data.f();
        this.adData.description = data.b();
        this.adData.callToAction = data.a();
        this.adData.adType = data.g();
    }

    /**
     * A non-empty clickViews list wins and container is then ignored, and null entries in the list
     * are skipped. With a null or empty list, only the view under the binder's call-to-action id
     * inside container becomes clickable. Nothing is attached if container or that view is null.
     * Each listener set here replaces any click listener the view already had.
     */
    public void registerClickViews(View container, List<View> clickViews) {
        if (clickViews != null && clickViews.size() > 0) {
            Iterator<View> iterator = clickViews.iterator();

            while (iterator.hasNext()) {
                View view = iterator.next();
                if (view != null) {
                    view.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            NativeAdLoader.handleClick(NativeAdLoader.this);
                        }
                    });
                }
            }
        } else if (container != null) {
            View clickView = container.findViewById(this.viewBinder.getCallToActionId());
            if (clickView != null) {
                clickView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        NativeAdLoader.handleClick(NativeAdLoader.this);
                    }
                });
            }
        }

    }

    /**
     * Failures move back to state 0 through notifyLoadFailure. Only success queues a DataApplyTask,
     * which moves to state 2.
     */
    static class NativeRequestCallback implements AdRequester.Callback {
        final NativeAdLoader loader;

        NativeRequestCallback(NativeAdLoader loader) {
            this.loader = loader;
        }

        public void onComplete(Context context) {
        }

        public void onFailed(Context context, String message) {
            this.loader.notifyLoadFailure(new AdError(-1, message));
        }

        public void onSuccess(Context context, Object result) {
            ResponseData data = (ResponseData) result;
            if (data == null) {
                this.loader.notifyLoadFailure(new AdError(-1, "response data is null"));
            } else if (!data.isSuccess()) {
                this.loader.notifyLoadFailure(new AdError(-1, data.getMessage()));
            } else if (data.getAdData() == null) {
                this.loader.notifyLoadFailure(new AdError(-1, "ad data is null"));
            } else {
                SimpleAdData adData = data.getAdData().toSimpleNativeAdData();
                if (TextUtils.isEmpty(adData.f())) {
                    this.loader.notifyLoadFailure(new AdError(-1, "ad no title"));
                } else {
                    TaskExecutor.executor.execute(new DataApplyTask(this, adData));
                }
            }

        }
    }

    /**
     * The click is counted under whatever adType fillAdData last copied from g(), and only then is
     * the listener notification queued.
     */
    private static void handleClick(NativeAdLoader loader) {
        AdStats.getInstance(loader.context).recordClick(loader.adData.adType);
        TaskExecutor.executor.execute(new ClickNotifier(loader));
    }
}
