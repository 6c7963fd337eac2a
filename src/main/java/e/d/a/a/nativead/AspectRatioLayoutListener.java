/*
 * Registered as a global layout listener on one ImageView. Each layout pass rewrites the view's
 * height from its measured width, and the listener removes itself once that height exceeds 1.
 */
package e.d.a.a.nativead;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.logging.Level;

import ads.sdk.lib.core.util.LogUtil;

/**
 * Resizes the image view to a 1.91:1 aspect ratio once it has been measured.
 */
public class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageView imageView;

    public AspectRatioLayoutListener(NativeViewFactory factory, ImageView targetView) {
        this.imageView = targetView;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = imageView.getMeasuredWidth();
        LogUtil.logger.log(Level.FINE, "change view size width:" + width, (Throwable) null);
        // Width 382 gives height 200. Widths 0 to 3, such as before measurement, give at most 1,
        // so the listener stays registered and tries again on the next pass.
        lp.height = (int) (width / 1.91F);
        imageView.setLayoutParams(lp);
        if (lp.height > 1) {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
