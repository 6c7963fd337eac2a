package permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import permission.api.PriorityPermissionChecker;

/**
 * The plain runtime check; the manager falls back to it when no other checker claims a
 * permission. Subclasses narrow canHandle.
 */
public class DefaultChecker implements PriorityPermissionChecker {

    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        return true;
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int priority() {
        return 0;
    }
}
