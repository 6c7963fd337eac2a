/*
 * Holds one permission request, built through Builder, which collects the permissions, callbacks
 * and flag bits and validates them in build. build also asks the shared PermissionManager whether
 * a single special permission is involved and marks that with bit 1, which the manager's request
 * method reads.
 */
package app.permission;

import app.util.CallerAppUtils;
import app.permission2.ActionCallback;

import android.content.Context;
import android.os.Bundle;

/**
 * A permission request
 */

public final class PermissionRequest {

    public final Context context;
    public final PermissionRequestData requestData;
    public final RequestCallback callback;
    public final ActionCallback rationaleListener;
    public final Runnable fallback;

    PermissionRequest(PermissionRequest.Builder builder) {
        this.context = builder.context;

        this.requestData = new PermissionRequestData(builder);

        this.callback = builder.callback;
        this.rationaleListener = builder.rationaleListener;
        this.fallback = builder.fallback;
    }

    public static class Builder {

        public String[] permissions;
        public RequestCallback callback;
        public ActionCallback rationaleListener;
        public Bundle options;
        public Bundle extras;
        public Runnable fallback;
        /**
         * Bits 0x10 and 0x20 start set; setFlag16 and setFlag32 toggle them one at a time, while
         * addFlags only ever adds bits.
         */
        public int flags = 0x10 | 0x20;
        public int retries = 0;
        public int priority = 1;

        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addFlags(int flag) {
            this.flags |= flag;
            return this;
        }

        public Builder setFlag32(boolean setFlag) {
            if (setFlag) {
                this.flags |= 0x20;
            } else {
                this.flags &= ~0x20;
            }
            return this;
        }

        public Builder setFlag16(boolean setFlag) {
            if (setFlag) {
                this.flags |= 0x10;
            } else {
                this.flags &= ~0x10;
            }
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public PermissionRequest build() {
            if (this.permissions == null || this.permissions.length <= 0) {
                throw new IllegalArgumentException("request permissions can not be null or empty");
            }

            // Bit 8 lets a request be built with an invalid context, though
            // PermissionManager.request still returns early for such a context.
            if (!CallerAppUtils.isContextValid(this.context)
                    && (this.flags & 8) == 0) {
                throw new IllegalArgumentException("can not request permission when context "
                        + (this.context == null ? "=null" : "is finish or destroyed"));
            }

            // Negative retries are clamped to 0.
            if (this.retries < 0) {
                this.retries = 0;
            }

            // Touching Holder here creates the shared manager on the first build.
            if (PermissionManager.Holder.instance.matchesFilter(this.context, this.permissions)) {
                this.flags |= 1;
            }
            return new PermissionRequest(this);

        }

    }

}
