/*
 * Inflates the binder's layout for native ads. It also holds a WeakHashMap from ad views to
 * NativeViewHolder, whose entries disappear once a view key is no longer strongly reachable.
 */
package e.d.a.a.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;

import java.util.WeakHashMap;

public class NativeViewFactory implements AdViewFactory<NativeAdData> {
    public final WeakHashMap<View, NativeViewHolder> viewHolders;
    public final NativeAdViewBinder                  viewBinder;

    public NativeViewFactory(NativeAdViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<>();
    }

    public View inflateView(Context context, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params, and the caller must add the
        // returned view itself.
        return LayoutInflater.from(context).inflate(this.viewBinder.layoutId, parent, false);
    }
}
