/*
 * Stand-in for the amber ad SDK (not served by any registry): the views of a built native ad.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.widget.ImageView;

public class AmberNativeViewHolder {
    public ImageView mAdChoicesImageView;
    public View mCallToActionView;
}
