package app.callrecorder.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

public class GlideRequestBuilder<TranscodeType> extends e.f.a.l_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(@NonNull e.f.a.e_2 glide, @NonNull e.f.a.m requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Stores the model and sets n directly without calling super, then returns this builder.
     */
    @Override
    @NonNull
    @CheckResult
    public e.f.a.l_2 a(@Nullable Object model) {
        this.h = model;
        n = true;
        return this;
    }

    @Override
    @NonNull
    public e.f.a.l_2 clone_2() {
        return (GlideRequestBuilder)super.clone_2();
    }

    /**
     * Copies through clone_2, so both clone methods give the same result. The cast needs
     * super.clone_2 to return this class.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestBuilder)super.clone_2();
    }

    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull e.f.a.u.e_2 requestOptions) {
        super.a(requestOptions);
        return (GlideRequestBuilder)this;
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.l_2 a(@NonNull e.f.a.u.e_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public e.f.a.l_2 a(@Nullable String path) {
        super.a(path);
        return this;
    }

    @SuppressLint({"CheckResult"})
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        super.a(uri);
        return (GlideRequestBuilder)this;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public e.f.a.l_2 a(@Nullable Uri uri) {
        super.a(uri);
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadResourceId(@Nullable @DrawableRes @RawRes Integer id) {
        return (GlideRequestBuilder)super.a(id);
    }

    @Override
    @CheckResult
    public e.f.a.l_2 a(@Nullable Integer id) {
        return (GlideRequestBuilder)super.a(id);
    }
}
