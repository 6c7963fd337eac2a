package arch.talent.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.permission.HolderDelegate;
import app.permission.PermissionRequest;
import permission.dispatch.MainThreadDispatcher;

/**
 * Translucent activity that runs the requests made from a context that is not an activity. It
 * takes them off MainThreadDispatcher's queue (so they do not time out) and finishes when all are
 * answered.
 */
public class PermissionHolderActivity extends Activity implements HolderDelegate.Host {

    public final HolderDelegate delegate = new HolderDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionRequest request;
        while ((request = MainThreadDispatcher.instance.pendingRequests.poll()) != null) {
            delegate.request(request);
        }
        if (delegate.pending.size() == 0) {
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode);
    }
}
