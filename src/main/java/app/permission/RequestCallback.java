package app.permission;

import java.util.List;

/**
 * Result hooks of one permission request. Every hook is optional; the manager and the holders
 * call them on the main thread.
 */
public abstract class RequestCallback {

    /**
     * @param allGranted true when nothing of the request was denied
     */
    public void onGranted(int requestCode, List<String> grantedPermissions, boolean allGranted) {
    }

    /**
     * @param deniedPermissions      the permissions that were refused
     * @param permanentlyDenied      those of them the system will not ask for again
     */
    public void onDenied(int requestCode, List<String> deniedPermissions, List<String> permanentlyDenied) {
    }

    /**
     * Called once a request has ended, after onGranted/onDenied: 1 when all was granted, 2 when
     * something was denied.
     */
    public void onComplete(int code) {
    }

    /**
     * Called instead of a result when the request could not run (5: no holder took it in time).
     */
    public void onError(int code) {
    }
}
