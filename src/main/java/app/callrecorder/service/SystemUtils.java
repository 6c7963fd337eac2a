/*
 * Two independent helpers: reading the app's debuggable flag and collapsing the notification shade
 * through reflection. Both print and swallow any exception.
 */
package app.callrecorder.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import caller.live.freeapps.callrecorder.CallerApplication;

import java.lang.reflect.Method;

public class SystemUtils {

    public static boolean isDebuggable() {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = CallerApplication.instance.getApplicationInfo();
            // Returns false as well if the application instance is missing.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return debuggable;
    }

    public static void collapseStatusBar(Context context) {
        try {
            // Uses the "statusbar" service name and its collapsePanels method by reflection. A
            // null service or missing method lands in the catch.
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;

            collapse = statusBarService.getClass().getMethod("collapsePanels");

            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
