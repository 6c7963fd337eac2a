/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry): the view that plays an ad's media; plays nothing here.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
