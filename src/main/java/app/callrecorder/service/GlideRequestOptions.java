package app.callrecorder.service;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Each override casts its super result to this class, so the chain throws ClassCastException if
 * the super call returns any other options type.
 */
public final class GlideRequestOptions extends e.f.a.u.e_2 implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public e.f.a.u.e_2 c(int value) {
        return (GlideRequestOptions)super.c(value);
    }

    @Override
    @NonNull
    public e.f.a.u.e_2 clone() {
        return (GlideRequestOptions)super.clone();
    }

    @Override
    @NonNull
    public e.f.a.u.e_2 d() {
        return (GlideRequestOptions)super.d();
    }

    @Override
    @NonNull
    public e.f.a.u.e_2 e() {
        return (GlideRequestOptions)super.e();
    }

    @Override
    @NonNull
    public e.f.a.u.e_2 f() {
        return (GlideRequestOptions)super.f();
    }

    @Override
    @NonNull
    public final GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions)super.b(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 c() {
        // Unlike the other overrides, this sets the flag on this instance and returns it without
        // calling super.
        t = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(float value) {
        return (GlideRequestOptions)super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.q.m.j_2 strategy) {
        return (GlideRequestOptions)super.a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.j_2 priority) {
        return (GlideRequestOptions)super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(int value) {
        return (GlideRequestOptions)super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(boolean flag) {
        return (GlideRequestOptions)super.a(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions a(int first, int second) {
        return (GlideRequestOptions)super.a(first, second);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.q.f_2 key) {
        return (GlideRequestOptions)super.a(key);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.q.g_2 option, @NonNull Object value) {
        return (GlideRequestOptions)super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull Class type) {
        return (GlideRequestOptions)super.a(type);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.q.o.b.k_2 strategy) {
        return (GlideRequestOptions)super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions a(@NonNull e.f.a.u.e_2 options) {
        return (GlideRequestOptions)super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a() {
        return (GlideRequestOptions)super.a();
    }

    @Override
    @NonNull
    @CheckResult
    public e.f.a.u.e_2 a(@NonNull e.f.a.q.k_2 transformation) {
        // Delegates to the two-argument form with true on this instance, not to the one-argument
        // super method.
        return (GlideRequestOptions)this.a(transformation, true);
    }
}
