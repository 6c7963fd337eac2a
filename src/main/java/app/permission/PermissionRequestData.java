package app.permission;

import android.os.Bundle;

import app.permission2.ActionCallback;

/**
 * The part of a request that travels to the holder and the dispatcher: what is asked, how, and
 * whom to tell.
 */
public class PermissionRequestData {

    public final String[] permissions;
    public final int flags;
    public final Bundle options;
    public final Bundle extras;
    public final int retries;
    public final int priority;
    public final RequestCallback callback;
    public final ActionCallback rationaleListener;
    /**
     * Attempts made so far; PermissionManager.dispatch bumps it.
     */
    public int requestCount;
    /**
     * Set by the holder that runs the request; results come back under it.
     */
    public int requestCode;

    public PermissionRequestData(PermissionRequest.Builder builder) {
        this.permissions = builder.permissions;
        this.flags = builder.flags;
        this.options = builder.options;
        this.extras = builder.extras;
        this.retries = builder.retries;
        this.priority = builder.priority;
        this.callback = builder.callback;
        this.rationaleListener = builder.rationaleListener;
    }

    /**
     * The rationale texts: requestPermissions puts them in options, the settings requests in
     * extras.
     */
    public Bundle getRationale() {
        return extras != null ? extras : options;
    }
}
