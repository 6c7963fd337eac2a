/*
 * Subclass of Glide's RequestBuilder that narrows return types to GlideRequestBuilder, so chained
 * calls keep this type. Every method delegates to the superclass and casts its result. The casts
 * hold because those superclass calls return this builder, or a clone of it that keeps its runtime
 * class. GlideRequestManager creates these builders in its as method.
 */
package app.callrecorder.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Stores the model and returns this builder.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The cast needs super.clone to return this class.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Ignores the value super.apply returns and hands back this builder. SuppressLint silences the
     * unused-result lint check that the call would otherwise trigger.
     */
    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> load(@Nullable String path) {
        return (GlideRequestBuilder<TranscodeType>) super.load(path);
    }

    /**
     * Same call as load(Uri), under a separate name that needs no overload resolution.
     */
    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * Delegates to super.load(Integer), so the id is treated as a resource id, as the annotations
     * expect.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadResourceId(@Nullable @DrawableRes @RawRes Integer id) {
        return (GlideRequestBuilder<TranscodeType>) super.load(id);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Integer id) {
        return (GlideRequestBuilder<TranscodeType>) super.load(id);
    }
}
