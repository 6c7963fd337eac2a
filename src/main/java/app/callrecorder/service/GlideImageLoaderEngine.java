/*
 * Adapts the ad SDK's image-loader interface to Glide. load picks a Glide RequestManager from the
 * kind of source object passed in, builds a plain or GIF request, and optionally adds one
 * circle-border or blur transformation from the SDK Options. The request then loads into the given
 * ImageView.
 */
package app.callrecorder.service;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dorroto.sdk.amberadsdk.glide.feture.blur.BlurTransformation;
import com.dorroto.sdk.amberadsdk.imageloader.IImageLoaderEngine;
import com.dorroto.sdk.amberadsdk.imageloader.Options;

import app.callrecorder.service.image.CircleBorderTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoaderEngine implements IImageLoaderEngine {

    @Override
    public void load(Object source, ImageView imageView, Object imageSource, Options options) {
        RequestManager requestManager;
        // The order matters: FragmentActivity is tested before Activity because it is a subclass,
        // so Glide gets the more specific overload. A null source fails every test and reaches the
        // throw branch, where getClass() raises NullPointerException.
        if (source instanceof View) {
            requestManager = Glide.with((View) source);
        } else if (source instanceof Fragment) {
            requestManager = Glide.with((Fragment) source);
        } else if (source instanceof androidx.fragment.app.Fragment) {
            requestManager = Glide.with((androidx.fragment.app.Fragment) source);
        } else if (source instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) source);
        } else if (source instanceof Activity) {
            requestManager = Glide.with((Activity) source);
        } else if (source instanceof Context) {
            requestManager = Glide.with((Context) source);
        } else {
            throw new IllegalArgumentException("Do not support type of " + source.getClass().getName());
        }

        // Left as a raw type, so either the GIF or the drawable builder fits this variable.
        RequestBuilder builder;
        // A null options value means a plain, non-GIF request with no transformation.
        if (options != null && options.isSet(Options.FLAG_GIF)) {
            builder = requestManager.asGif().load(imageSource);
        } else {
            builder = requestManager.load(imageSource);
        }
        if (options != null) {
            // Circle border wins: when both flags are set, blur is not applied.
            if (options.isSet(Options.FLAG_CIRCLE_BORDER)) {
                builder = builder.apply(new RequestOptions().transform(new CircleBorderTransformation(options.getMCircleBorderWidth(), options.getMCircleBorderColor())));
            } else if (options.isSet(Options.FLAG_BLUR)) {
                builder = builder.apply(new RequestOptions().transform(new BlurTransformation(options.getMBlurRadius(), options.getMBlurSampling())));
            }
        }
        builder.into(imageView);
    }

}
