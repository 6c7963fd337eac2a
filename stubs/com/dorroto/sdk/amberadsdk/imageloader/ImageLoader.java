/*
 * Stand-in for the amber ad SDK (not served by any registry): loads ad images through the host's engine; with no engine set it loads nothing.
 */
package com.dorroto.sdk.amberadsdk.imageloader;

import android.widget.ImageView;

public enum ImageLoader {
    INSTANCE;

    private IImageLoaderEngine engine;

    public void setEngine(IImageLoaderEngine engine) {
        this.engine = engine;
    }

    public void load(Object source, ImageView imageView, String url) {
        load(source, imageView, url, null);
    }

    public void load(Object source, ImageView imageView, String url, Options options) {
        if (engine != null && imageView != null && url != null) {
            engine.load(source, imageView, url, options);
        }
    }
}
