package permission.checker;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Claims the permissions of one group below API 23, where they are install-time grants that a
 * ROM may still revoke through app-ops.
 */
public abstract class GroupChecker extends DefaultChecker {

    public final List<String> group;

    protected GroupChecker(String... group) {
        this.group = Arrays.asList(group);
    }

    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && group.contains(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        return OpsChecker.isGranted(context, permission);
    }

    @Override
    public int priority() {
        return 50;
    }
}
