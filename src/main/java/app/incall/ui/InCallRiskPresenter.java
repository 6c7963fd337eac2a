/*
 * Shows the caller's risk tag on the incoming-call screen. onRiskResult maps the weight to a
 * level, label and color. onRiskFailed hides the tag. Both hand their view work to
 * ThreadPools.taskExecutor instead of touching the view directly.
 */
package app.incall.ui;

import android.util.Log;
import android.view.View;

import com.renrafen.incalllib.R;
import com.renrafen.incalllib.activity.InComingCallActivity;

import app.incall.thread.ThreadPools;
import app.incall.net.RiskResultListener;
import app.call.state.RiskResult;

public class InCallRiskPresenter implements RiskResultListener {

    public final InComingCallActivity activity;

    public InCallRiskPresenter(InComingCallActivity activity){
        this.activity = activity;
    }

    public void onRiskResult(final RiskResult result) {
        Runnable runnable = () -> {
            InCallRiskPresenter.this.activity.riskTagView.setVisibility(View.VISIBLE);
            // 0 = high, 1 = medium, 2 = low risk, derived from the weight
            int level = 0;
            int weight = result.weight;
            // Thresholds: weight 29 gives 2, 30 and 59 give 1, and 60 or more stays 0; e.g. 45
            // shows the medium label and color.
            if(weight < 30) {
                level = 2;
            } else if(weight < 60) {
                level = 1;
            }

            String riskName = "";
            if(activity!=null) {
                if (level == 0) {
                    riskName = activity.getResources().getString(R.string.high_risk);
                } else if (level == 1) {
                    riskName = activity.getResources().getString(R.string.medium_risk);
                } else if (level == 2) {
                    riskName = activity.getResources().getString(R.string.low_risk);
                }

            }

            // Stays -1 only if no level branch matches, which the thresholds above never allow.
            int riskColor = -1;
            if(activity!=null) {
                if (level == 0) {
                    riskColor = activity.getResources().getColor(R.color.color_high_risk);
                } else if (level == 1) {
                    riskColor = activity.getResources().getColor(R.color.color_medium_risk);
                } else if (level == 2) {
                    riskColor = activity.getResources().getColor(R.color.color_low_risk);
                }

            }
                activity.riskTagView.setText(riskName);
                // The stroke is 1dp rounded to whole pixels: density 2.75 gives 3.25, truncated to
                // 3.
                activity.riskTagView.setColor(riskColor).setStrokeWidth((float) (int) ((activity.getResources().getDisplayMetrics().density * 1.0F) + 0.5F)).apply();
        };
        ThreadPools.taskExecutor.execute(runnable);
    }

    public void onRiskFailed(String why) {
        Log.e("InCallRisk","onFail: "+why);
        ThreadPools.taskExecutor.execute(() -> {
            InCallRiskPresenter.this.activity.riskTagView.setVisibility(View.GONE);
        });
    }
}
