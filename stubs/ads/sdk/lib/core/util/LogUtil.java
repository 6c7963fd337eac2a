/*
 * Stand-in for the in-house ad SDK core (not served by any registry): SDK logger.
 */
package ads.sdk.lib.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {
    public static final Logger logger = Logger.getLogger("AdsSdk");

    public static void debug(String msg) {
        logger.log(Level.FINE, msg);
    }
}
