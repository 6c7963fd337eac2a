/*
 * No-op base. PermissionHelper passes it as a request's rationale listener.
 */
package app.permission2;

import app.permission.PermissionRequestData;

public class ActionCallback {
    public void onAction(PermissionRequestData data) {

    }
}
