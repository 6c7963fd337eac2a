package app.permission;

import android.content.Intent;
import android.os.Bundle;

/**
 * Headless platform fragment, tag "PermissionHolderFragment", that runs permission requests for a
 * plain Activity and receives their results.
 */
@SuppressWarnings("deprecation")
public class FragmentManagerRequestState extends android.app.Fragment implements HolderDelegate.Host {

    public final HolderDelegate delegate = new HolderDelegate(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onAttached();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode);
    }
}
