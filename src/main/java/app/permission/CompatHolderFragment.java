/*
 * Passes requests, creation and both kinds of result to a HolderDelegate built over this fragment,
 * which acts as its Host.
 */
package app.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Headless AndroidX fragment, tag "CompatHolderFragment", that runs permission requests for a
 * FragmentActivity and receives their results.
 */
public class CompatHolderFragment extends Fragment implements HolderDelegate.Host {

    public final HolderDelegate delegate = new HolderDelegate(this);

    public void request(PermissionRequest req) {
        delegate.request(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By onCreate the fragment has an activity, so requests queued while it had none can now
        // be dispatched.
        delegate.onAttached();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code is passed on, because the delegate re-checks each permission
        // itself and ignores the grant array.
        delegate.onRequestPermissionsResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode);
    }
}
