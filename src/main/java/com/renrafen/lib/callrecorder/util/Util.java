/*
 * Maps the running Android API level to a compat mode: 0 below level 21, 2 for levels 24 through
 * 27, and 1 for every other level from 21 up.
 */
package com.renrafen.lib.callrecorder.util;

import android.os.Build;

public class Util {

    /**
     * get compat type by sdk version
     */
    public static int getFixCompatType() {
        // 0: no compat, 1: normal compat, 2: enhanced compat
        int fixCompatType;
        if (Build.VERSION.SDK_INT < 21) {
            fixCompatType = 0;
        } else {
            if (Build.VERSION.SDK_INT == 24 ||
                    Build.VERSION.SDK_INT == 25 ||
                    Build.VERSION.SDK_INT == 26 ||
                    Build.VERSION.SDK_INT == 27) {
                fixCompatType = 2;
            } else {
                fixCompatType = 1;
            }
        }

        return fixCompatType;
    }
}
