/*
 * Writes Android log messages only when a flag taken from SystemUtils.isDebuggable() is on, and
 * only at error, warn and assert levels.
 */
package app.callrecorder.service;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Always logs under the tag "v" at error level.
     */
    public static void logError(String message) {
        log("v", message, Log.ERROR);
    }

    public static boolean enabled = SystemUtils.isDebuggable();

    /**
     * Nothing is written when logging is off, when the message is null or empty, or when the level
     * is not one of the three handled; Log.DEBUG, for example, produces no output.
     */
    public static void log(String tag, String message, int level) {
        if (!enabled || TextUtils.isEmpty(message)){
            return;
        }
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ASSERT:
                Log.println(Log.ASSERT, tag, message);
                break;
        }

    }

}
