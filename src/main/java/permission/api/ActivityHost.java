package permission.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Host that can start activities for a result.
 */
public interface ActivityHost {

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Also serves as the Context for package name and PackageManager lookups.
     */
    Activity getActivity();

}
