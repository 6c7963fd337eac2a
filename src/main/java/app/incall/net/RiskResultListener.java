package app.incall.net;

import app.call.state.CallStateHolder;

/**
 * Receives the outcome of a number risk lookup: the parsed weight in CallStateHolder.count, or
 * the reason it failed.
 */
public interface RiskResultListener {
    void onRiskResult(CallStateHolder result);

    void onRiskFailed(String why);
}
