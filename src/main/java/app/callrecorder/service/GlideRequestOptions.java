/*
 * Final subclass of Glide's RequestOptions used as the stored option type by
 * GlideRequestManager.setRequestOptions. Each override calls the matching superclass method and
 * casts its result to GlideRequestOptions. The cast is valid because RequestOptions methods return
 * either this object or a clone, and cloning keeps the runtime class. Most overrides keep the
 * declared return type RequestOptions. onlyRetrieveFromCache, override and apply are final and
 * declare GlideRequestOptions, so chains through them keep the subclass type without a cast by the
 * caller.
 */
package app.callrecorder.service;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(int value) {
        return (GlideRequestOptions)super.placeholder(value);
    }

    @Override
    @NonNull
    public RequestOptions clone() {
        // Relies on the superclass clone keeping the runtime class. Otherwise this cast would
        // throw ClassCastException.
        return (GlideRequestOptions)super.clone();
    }

    @Override
    @NonNull
    public RequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    @Override
    @NonNull
    public RequestOptions centerInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    @Override
    @NonNull
    public RequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    @Override
    @NonNull
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions lock() {
        // As in Glide, a locked options object rejects further changes, and autoClone makes later
        // changes apply to a copy.
        return (GlideRequestOptions)super.lock();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions sizeMultiplier(float value) {
        return (GlideRequestOptions)super.sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions error(int value) {
        return (GlideRequestOptions)super.error(value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions)super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> RequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions decode(@NonNull Class<?> type) {
        return (GlideRequestOptions)super.decode(type);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // GlideRequestManager uses this on a new instance to copy plain RequestOptions into this
        // subclass.
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions autoClone() {
        return (GlideRequestOptions)super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }
}
