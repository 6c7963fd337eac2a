/*
 * Holds the shared log tag and the three intent actions that the record services' onStartCommand
 * acts on.
 */
package caller.live.freeapps.callrecorder.service.call;

public interface RecordServiceApi {
    String TAG = "CallRecProcessing";

    String ACTION_PING = "action.record.ping";
    String ACTION_RECORD_START = "action.record.start";
    String ACTION_RECORD_STOP = "action.record.stop";

}
