/*
 * Plain holder of references to the views of one native ad layout. INSTANCE is a single shared
 * object whose public fields any code can overwrite.
 */
package e.d.a.a.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeViewHolder {
    public static final NativeViewHolder INSTANCE = new NativeViewHolder();

    public View adView;
    public ImageView adChoicesView;
    public ImageView iconView;
    public TextView  titleView;
    public TextView  descView;
    public ImageView coverView;
    public TextView  ctaView;
}
