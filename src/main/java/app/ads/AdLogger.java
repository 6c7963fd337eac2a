package app.ads;

import android.util.Log;

/**
 * Logs why an ad request or a mediated ad failed.
 */
public class AdLogger {
    public static final String TAG = "AdLogger";

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
