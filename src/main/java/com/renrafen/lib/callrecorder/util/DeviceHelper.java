/*
 * Gives per-vendor device checks by comparing the build's manufacturer string against fixed
 * lowercase names, ignoring case. All checks go through one shared instance that holds no state of
 * its own.
 */
package com.renrafen.lib.callrecorder.util;

import android.os.Build;

/**
 * Different device compatible
 */
public final class DeviceHelper {

    /**
     * Read once when the class loads, and every check below compares against this same value. A
     * null manufacturer simply makes every check return false.
     */
    public static final String MANUFACTURER = Build.MANUFACTURER;
    /**
     * The instance has no fields, so its results depend only on MANUFACTURER.
     */
    public static final DeviceHelper INSTANCE = new DeviceHelper();

    /**
     * focus on return value not null
     */
    public static DeviceHelper getInstance() {
        return INSTANCE;
    }

    public final boolean isHtc() {
        return "htc".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isSamsung() {
        return "samsung".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isLg() {
        // Both reported spellings count as this vendor, so either one matches.
        return "lg".equalsIgnoreCase(MANUFACTURER) || "lge".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isMotorola() {
        return "motorola".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isSony() {
        return "sony".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isLenovo() {
        return "lenovo".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isHuawei() {
        return "huawei".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isAsus() {
        return "asus".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isZte() {
        return "zte".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isZopo() {
        return "zopo".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isWiko() {
        return "wiko".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isMicroMax() {
        return "micromax".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isOnePlus() {
        return "oneplus".equalsIgnoreCase(MANUFACTURER);
    }

    /**
     * Matching is whole-string after case folding, so a value with extra words or spaces, such as
     * "htc corp", matches none of these checks.
     */
    public final boolean isNexus() {
        return "nexus".equalsIgnoreCase(MANUFACTURER);
    }

    public final boolean isWileyFox() {
        return "wileyfox".equalsIgnoreCase(MANUFACTURER);
    }
}
