/*
 * Decides overlay permission through app ops rather than through Settings. checkOverlayAppOp first
 * calls AppOpsManager.checkOp by op name. Any throwable there, including the one raised for a mode
 * other than allowed, leads to the integer-coded checkOp looked up by reflection. isGranted turns
 * any failure into false.
 */
package permission.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import app.permission.RomUtils;
import permission.api.PermissionStateChecker;

import java.lang.reflect.Method;

public class AppOpsOverlayChecker implements PermissionStateChecker {
    /**
     * Shared by all instances. It is volatile so that a value set under the lock in
     * initCheckOpMethod is seen by threads reading it outside the lock.
     */
    public static volatile Method checkOpMethod = null;

    /**
     * Example: on API 22 with MANUFACTURER "OPPO", the brand loop returns true before isMiui is
     * asked. On API 23 or later, only Flyme returns true.
     */
    @Override
    public boolean canHandle(Context context, String permission, int requestCode) {
        if(RomUtils.isFlyme()){
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            for (String brandName : OverlayCheckerChain.brandNames) {
                if (RomUtils.MANUFACTURER.contains(brandName)) {
                    return true;
                }
            }
            return RomUtils.isMiui();
        }
        return false;
    }

    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        try {
            return checkOverlayAppOp(context);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * If the lookup fails, the field stays null, so every later call repeats the lookup.
     */
    public static void initCheckOpMethod(){
        if (checkOpMethod == null) {
            synchronized (AppOpsOverlayChecker.class) {
                if (checkOpMethod == null) {
                    try {
                        checkOpMethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final boolean checkOverlayAppOp(Context context) throws Throwable {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                int state = manager.checkOp("android:system_alert_window", Binder.getCallingUid(), context.getPackageName());
                if (state != AppOpsManager.MODE_ALLOWED) {
                    // not allowed: fall back to the reflective check below
                    throw new UnsupportedOperationException();
                }
                return true;
            }
            return false;
        } catch (Throwable e) {
            initCheckOpMethod();
            if (checkOpMethod != null) {
                // Any exception from invoke is not caught here and propagates to isGranted.
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // op code 24 is OP_SYSTEM_ALERT_WINDOW
                int mode = (Integer) checkOpMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            }
            return false;
        }
    }

}
