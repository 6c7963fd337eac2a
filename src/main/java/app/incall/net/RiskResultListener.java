package app.incall.net;

import app.call.state.RiskResult;

/**
 * Receives the outcome of a number risk lookup: the parsed weight in RiskResult.weight, or
 * the reason it failed.
 */
public interface RiskResultListener {
    void onRiskResult(RiskResult result);

    void onRiskFailed(String why);
}
