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

import e.f.a.e_2;
import e.f.a.l_2;

public class GlideImageLoaderEngine implements IImageLoaderEngine {

    @Override
    public void load(Object source, ImageView imageView, Object imageSource, Options options) {
        e.f.a.m requestManager;
        // Order matters: FragmentActivity is checked before Activity, and Activity before Context,
        // because each is a subtype of the next. A null source fails at getClass() with
        // NullPointerException.
        if (source instanceof View) {
            requestManager = e_2.a((View) source);
        } else if (source instanceof Fragment) {
            requestManager = e_2.a((Fragment) source);
        } else if (source instanceof androidx.fragment.app.Fragment) {
            requestManager = e_2.a((androidx.fragment.app.Fragment) source);
        } else if (source instanceof FragmentActivity) {
            requestManager = e_2.a((FragmentActivity) source);
        } else if (source instanceof Activity) {
            requestManager = e_2.a((Activity) source);
        } else if (source instanceof Context) {
            requestManager = e_2.d((Context) source);
        } else {
            throw new IllegalArgumentException("Do not support type of " + source.getClass().getName());
        }

        l_2 builder;
        // With null options, the default builder is used and no transformation is applied.
        if (options != null && options.isSet(2)) {
            builder = requestManager.d().a(imageSource);
        } else {
            builder = requestManager.a(imageSource);
        }
        if (options != null) {
            // Circle border takes precedence. Blur is applied only when flag 4 is not set.
            if (options.isSet(4)) {
                builder = builder.a(new e.f.a.u.e_2().a(new CircleBorderTransformation(options.getMCircleBorderWidth(), options.getMCircleBorderColor())));
            } else if (options.isSet(8)) {
                builder = builder.a(new e.f.a.u.e_2().a(new BlurTransformation(options.getMBlurRadius(), options.getMBlurSampling())));
            }
        }
        builder.a(imageView);
    }

}
