/*
 * Stand-in for the amber ad SDK (not served by any registry): the image loader the host app plugs in.
 */
package com.dorroto.sdk.amberadsdk.imageloader;

import android.widget.ImageView;

public interface IImageLoaderEngine {
    void load(Object source, ImageView imageView, Object imageSource, Options options);
}
