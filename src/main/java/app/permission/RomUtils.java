/*
 * Classifies the device's system build once, when the class loads, from the upper-cased
 * manufacturer string and from system properties read through getprop, and keeps the result in
 * static fields. The first matching rule fixes romType. Two vendor version numbers are parsed only
 * for their own type, and a combined flag marks three of the types. Small helpers test the type
 * and check whether any activity resolves an intent.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class RomUtils {

    // The predefined ROM types
    public static final int UNKNOWN = 0;
    public static final int FLYME = 1;
    public static final int HUAWEI = 2;
    public static final int OPPO = 3;
    public static final int QIHU = 4;
    public static final int MIUI = 5;
    public static final int VIVO = 6;
    public static final int LETV = 7;
    public static final int COOLPAD = 8;
    public static final int SAMSUNG = 9;
    public static final int SONY = 10;
    public static final int LG = 11;

    /**
     * Upper-cased with Locale.ROOT so the contains checks don't depend on the device locale.
     */
    public static final String MANUFACTURER = Build.MANUFACTURER.toUpperCase(Locale.ROOT);

    /**
     * Not final, so it can be changed after the static block sets it, and the is* helpers read its
     * current value.
     */
    public static int romType = UNKNOWN;

    /**
     * Stays -1 unless the type is MIUI and the version-name property parses.
     */
    public static final int miuiVersion;
    /**
     * Stays -1 for other types, and becomes 4.0 when the type is HUAWEI but the property is
     * missing or can't be parsed.
     */
    public static final float emuiVersion;

    public static final boolean needsWorkaround;

    public static final List<String> unsupportedModels = Arrays.asList(
            "SONY#F8332"
            , "..."
    );

    static {
        // Checked first, by manufacturer or by a display id containing the marker, so it wins over
        // all later rules.
        boolean isFlyMe = MANUFACTURER.contains("MEIZU");
        if (!isFlyMe) {
            String displayId = getSystemProperty("ro.build.display.id");
            isFlyMe = !TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme");
        }
        if (isFlyMe) {
            romType = FLYME;
        } else if (MANUFACTURER.contains("HUAWEI")) {
            romType = HUAWEI;
        } else if (MANUFACTURER.contains("OPPO")) {
            romType = OPPO;
        } else if (MANUFACTURER.contains("QIKU") || MANUFACTURER.contains("360")) {
            romType = QIHU;
        } else if (MANUFACTURER.contains("XIAOMI") || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            romType = MIUI;
        } else if (MANUFACTURER.contains("SONY")) {
            romType = SONY;
        } else if (MANUFACTURER.contains("LETV")) {
            romType = LETV;
        } else if (MANUFACTURER.contains("COOLPAD")) {
            romType = COOLPAD;
        } else if (MANUFACTURER.contains("SAMSUNG")) {
            romType = SAMSUNG;
        } else if (MANUFACTURER.contains("VIVO")) {
            romType = VIVO;
        } else if (MANUFACTURER.equals("LG")) {
            romType = LG;
        } else {
            romType = UNKNOWN;
        }

        int parsedMiuiVersion = -1;
        if (romType == MIUI) {
            String systemProperty = getSystemProperty("ro.miui.ui.version.name");
            if (systemProperty != null) {
                try {
                    // Drops the first character before parsing, so a value like V12 gives 12; any
                    // failure keeps -1.
                    parsedMiuiVersion = Integer.parseInt(systemProperty.substring(1));
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        miuiVersion = parsedMiuiVersion;

        float version = -1;
        if (romType == HUAWEI) {
            try {
                String property = getSystemProperty("ro.build.version.emui");
                // Parses the text after the first underscore, or the whole string when there is
                // none, since indexOf gives -1 and adding 1 makes it 0; a missing property throws
                // a NullPointerException, which is caught here. Example: X_5.1 gives 5.1.
                version = Float.parseFloat(property.substring(property.indexOf("_") + 1));
            } catch (Exception e) {
                e.printStackTrace();
                version = 4.0f;
            }
        }
        emuiVersion = version;

        // Reads romType after the classification above has set it.
        needsWorkaround = romType == OPPO || isMiui() || isFlyme();
    }

    /**
     * Runs a getprop process and returns only the first output line. Returns null on IOException
     * or empty output. The static block may call this up to three times on first use of the class;
     * each process is destroyed, closing its streams, once the line is read.
     */
    public static String getSystemProperty(String property) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean isOppo() {
        return romType == OPPO;
    }

    public static boolean isMiui() {
        return romType == MIUI;
    }

    public static boolean isFlyme() {
        return romType == FLYME;
    }

    public static boolean canHandleIntent(Intent intent, Context context) {
        if (intent == null) {
            return false;
        }

        // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, which is
        // what startActivity resolves against; the result is true when at least one exists.
        List activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

}
