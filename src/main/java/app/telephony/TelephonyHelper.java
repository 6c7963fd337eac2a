/*
 * Lazily creates one shared holder for the system TelephonyManager, using double-checked locking
 * in getInstance.
 */
package app.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyHelper {

    public static TelephonyHelper instance;
    public final TelephonyManager telephonyManager;

    public TelephonyHelper(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The first caller's context supplies the service. Contexts passed on later calls are ignored.
     */
    public static TelephonyHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TelephonyHelper.class) {
                if (instance == null) {
                    instance = new TelephonyHelper(context);
                }
            }
        }

        return instance;
    }
}
