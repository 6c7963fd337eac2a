/*
 * Stand-in for the amber ad SDK (not served by any registry): image load options: gif (flag 2), circle border (flag 4), blur (flag 8).
 */
package com.dorroto.sdk.amberadsdk.imageloader;

public class Options {
    public static final int FLAG_GIF = 2;
    public static final int FLAG_CIRCLE_BORDER = 4;
    public static final int FLAG_BLUR = 8;

    private int mFlags;
    private int mCircleBorderWidth;
    private int mCircleBorderColor;
    private int mBlurRadius = 25;
    private int mBlurSampling = 3;

    public Options asGif() {
        mFlags |= FLAG_GIF;
        return this;
    }

    public Options setCircleBorder(int width, int color) {
        mFlags |= FLAG_CIRCLE_BORDER;
        mCircleBorderWidth = width;
        mCircleBorderColor = color;
        return this;
    }

    public Options setBlur() {
        mFlags |= FLAG_BLUR;
        return this;
    }

    public boolean isSet(int flag) {
        return (mFlags & flag) == flag;
    }

    public int getMCircleBorderWidth() { return mCircleBorderWidth; }

    public int getMCircleBorderColor() { return mCircleBorderColor; }

    public int getMBlurRadius() { return mBlurRadius; }

    public int getMBlurSampling() { return mBlurSampling; }
}
