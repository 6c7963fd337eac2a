/*
 * Assigns this install to one of two experiment groups, 0 or 1, the first time it is asked, and
 * stores the result in private preferences so every later call returns the same group. The boolean
 * and string helpers are both derived from that stored value.
 */
package com.renrafen.lib.callrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Random;

public class AbTestUtil {
    public static final String SP_NAME = "ab_test_prefs";
    public static final String KEY_AB_TEST = "ab_test";

    public static int getAbTest(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int abTest = prefs.getInt(KEY_AB_TEST, -1);
        // -1 is the default for an unset key and marks "not assigned yet"; only 0 or 1 are ever
        // stored.
        if (abTest == -1) {
            try {
                PackageInfo packageInfo= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                // The group is the parity of the install time in milliseconds: a time ending in
                // ...000 gives 0 (group A), and one ending in ...001 gives 1.
                abTest = (int)(firstInstallTime % 2L);
            } catch (PackageManager.NameNotFoundException e) {
                abTest = new Random().nextInt(2);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate second call already sees the value.
            prefs.edit().putInt(KEY_AB_TEST, abTest).apply();
        }
        return abTest;
    }

    /**
     * @return true is group A, otherwise group B
     */
    public static boolean isAbTestForA(Context context) {
        return getAbTest(context) == 0;
    }

    public static String getAbTestString(Context context) {
        return isAbTestForA(context) ? "group_a" : "group_b";
    }
}
