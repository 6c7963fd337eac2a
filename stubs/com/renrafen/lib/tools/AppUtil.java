// Stand-in for the maker's tools library (com.renrafen.lib.tools): app label and version from
// the PackageManager.
package com.renrafen.lib.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
