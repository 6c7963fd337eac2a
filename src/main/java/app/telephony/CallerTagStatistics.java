/*
 * Maps caller-tag results and SIM-setting choices to string parameters and sends each one as a
 * named event through StatisticalManager.
 */
package app.telephony;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

public class CallerTagStatistics {

    public static void reportResult(Context context, int result) {
        Map<String, String> params = new HashMap<>();
        String resultTxt = "";
        // Codes 0 to 4 map to high, medium, low, error and no. Any other code is sent with an
        // empty result string.
        if (0 == result) {
            resultTxt = "high";
        } else if (1 == result) {
            resultTxt = "medium";
        } else if (2 == result) {
            resultTxt = "low";
        } else if (3 == result) {
            resultTxt = "error";
        } else if(4 == result) {
            resultTxt = "no";
        }
        params.put("result", resultTxt);
        StatisticalManager.getInstance().sendAllEvent(context, "callertag_result", params);
    }

    public static void reportSimSetting(Context context, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        StatisticalManager.getInstance().sendAllEvent(context, "dial_calling_sim_card_setting", params);
    }


}
