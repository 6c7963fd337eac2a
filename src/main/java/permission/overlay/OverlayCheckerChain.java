/*
 * Checks SYSTEM_ALERT_WINDOW by delegating to the first sub-checker that claims the device. The
 * settings-based checker is tried before the app-ops one. The choice is cached in activeChecker on
 * the first isGranted call and reused on later calls, whatever their arguments.
 */
package permission.overlay;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import permission.api.PermissionStateChecker;
import permission.api.PriorityPermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class OverlayCheckerChain implements PriorityPermissionChecker{
    /**
     * Matched against RomUtils.MANUFACTURER as case-sensitive substrings, so "QiKU" must keep its
     * exact casing.
     */
    public static String[] brandNames = new String[]{"HUAWEI", "MEIZU", "OPPO", "QiKU", "360", "VIVO", "XIAOMI"};
    public final List<PermissionStateChecker> checkers = new ArrayList<>();
    public PermissionStateChecker activeChecker = null;

    public OverlayCheckerChain() {
        checkers.add(new SettingsOverlayChecker());
        checkers.add(new AppOpsOverlayChecker());
    }

    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        if(activeChecker == null){
            for (PermissionStateChecker checker : checkers) {
                if(checker.canHandle(context, permission, requestCode)){
                    activeChecker = checker;
                    break;
                }
            }
        }

        // With the two constructor checkers, one always claims API 23 and later: the Settings
        // checker unless the ROM is Flyme, otherwise app ops. The fallback below is therefore
        // reached only below M, where it returns true without calling canDrawOverlays.
        if (activeChecker != null) {
            return activeChecker.isGranted(context, permission, requestCode);
        }

        // unknown platform
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    public int priority() {
        return 60;
    }

}
