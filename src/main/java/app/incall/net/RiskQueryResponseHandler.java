/*
 * Parses a risk-lookup JSON response and passes either a RiskResult or a failure reason to the
 * listener, which is cast to InCallRiskPresenter. Each outcome is also reported to
 * CallerTagStatistics as a code. A network failure, an empty body or a JSON error reports 3. A
 * false status reports 4. A success reports the level from getLevel, from 0 to 2, or -1. With a
 * null listener, nothing is delivered or reported.
 */
package app.incall.net;

import app.util.CallerAppUtils;

import android.content.Context;
import android.text.TextUtils;

import app.incall.ui.InCallRiskPresenter;
import app.call.state.RiskResult;
import app.telephony.CallerTagStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class is used raw, so onSuccess receives the result as Object and casts it to String.
 */
public final class RiskQueryResponseHandler extends NetQueryCallback {

    public final RiskResultListener listener;

    public RiskQueryResponseHandler(RiskResultListener listener){
        this.listener = listener;
    }

    @Override
    public void onFailed(Context context, int errCode, String msg) {
        super.onFailed(context, errCode, msg);
        // The statistics report sits inside this check, so a null listener also skips the failure
        // code.
        if(listener != null){
            ((InCallRiskPresenter) listener).onRiskFailed(msg);
            CallerTagStatistics.reportResult(context,3);
        }
    }

    @Override
    public void onSuccess(Context context, Object result) {
        final String response = (String) result;
        super.onSuccess(context, response);

        if(listener != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when status is absent or not boolean, which lands in the
                    // catch and reports 3.
                    if (jsonObject.getBoolean("status")) {
                        JSONObject dataTagsJson = jsonObject.getJSONObject("data");
                        RiskResult inCallLookupResult = new RiskResult();

                        // Only the weight is kept; the other fields are still required to be present
                        dataTagsJson.getString("phone");
                        // A missing or non-numeric weight throws JSONException, so the result is
                        // never delivered and code 3 is reported.
                        inCallLookupResult.weight = dataTagsJson.getInt("weight");
                        dataTagsJson.getString("tag1Code");
                        dataTagsJson.getString("tag1");
                        dataTagsJson.getInt("tag1Count");
                        dataTagsJson.getString("tag2Code");
                        dataTagsJson.getString("tag2");
                        dataTagsJson.getInt("tag2Count");

                        ((InCallRiskPresenter) listener).onRiskResult(inCallLookupResult);
                        // The statistics level comes from getLevel, separately from the
                        // thresholds the presenter applies to the same weight. Any level outside 0
                        // to 2 is reported as -1.
                        int level = CallerAppUtils.getLevel(inCallLookupResult.weight);
                        // For example, getLevel returning 1 reports 1, while a return of 5 falls
                        // through all branches and reports -1.
                        int finalLevel = -1;
                        if (level == 0) {
                            finalLevel = 0;
                        } else if (level == 1) {
                            finalLevel = 1;
                        } else if (level == 2) {
                            finalLevel = 2;
                        }
                        CallerTagStatistics.reportResult(context,finalLevel);
                    } else {
                        ((InCallRiskPresenter) listener).onRiskFailed("not find this phone number");
                        CallerTagStatistics.reportResult(context,4);
                    }
                } catch (JSONException e) {
                    // Parse errors are turned into a failure callback instead of propagating to
                    // NetManager.
                    e.printStackTrace();
                    ((InCallRiskPresenter) listener).onRiskFailed("JSONException :" + e.getMessage());
                    CallerTagStatistics.reportResult(context,3);
                }
            } else {
                ((InCallRiskPresenter) listener).onRiskFailed("Result is empty");
                CallerTagStatistics.reportResult(context,3);
            }
        }
    }
}
