/*
 * Callbacks for call log entries being inserted, updated or deleted, delivered by
 * CallLogListenerDispatcher.
 */
package calllog.repository;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;

public interface CallLogListener {
    void onCallLogInserted(CallLogInfo callLogInfo);

    void onCallLogUpdated(CallLogInfo callLogInfo);

    void onCallLogDeleted(CallLogInfo callLogInfo);
}
