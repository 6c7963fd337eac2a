package app.callrecorder.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GlideRequestManager extends e.f.a.m {

    public GlideRequestManager(@NonNull e.f.a.e_2 glide, @NonNull e.f.a.r.h_2 connectivityMonitor, @NonNull e.f.a.r.m requestTracker, @NonNull Context context) {
        super(glide, connectivityMonitor, requestTracker, context);
    }

    /**
     * Every builder created here is a GlideRequestBuilder. The casts below hold only if super
     * builds its builders through this method.
     */
    @Override
    public e.f.a.l_2 a(Class resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public e.f.a.l_2 c() {
        return (GlideRequestBuilder)super.c();
    }

    @Override
    public e.f.a.l_2 d() {
        return (GlideRequestBuilder)super.d();
    }

    @Override
    public void a(@NonNull e.f.a.u.e_2 requestOptions) {
        // Options of any other type are merged into a fresh GlideRequestOptions first, so the
        // casts in that class keep holding.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a((new GlideRequestOptions()).a(requestOptions));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder)super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.l_2 a(@Nullable String path) {
        // Builds through c() and then sets the model, so the result has this manager's
        // GlideRequestBuilder type.
        return (GlideRequestBuilder)this.c().a(path);
    }

    @CheckResult
    public GlideRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequestBuilder)this.c().a(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.l_2 a(@Nullable Object model) {
        return (GlideRequestBuilder)this.c().a(model);
    }
}
