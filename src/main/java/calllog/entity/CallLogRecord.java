/*
 * Plain data holder for one call log row: the dialed or calling number, call type, timestamp,
 * recording file path and length, plus two status flags that start at 0; fromMap builds one from
 * string values.
 */
package calllog.entity;

import java.util.Map;

public class CallLogRecord {

    public Long callLogId;

    public String contactNumber;

    public int callType;

    public long date;

    public String recordFilePath;

    public long recordDuration;

    public int status = 0;

    public int syncStatus = 0;

    public CallLogRecord() {
    }

    public CallLogRecord(Long id, String contactNumber, int callType, long date, String recordFilePath, long recordDuration, int status, int syncStatus) {
        this.callLogId = id;
        this.contactNumber = contactNumber;
        this.callType = callType;
        this.date = date;
        this.recordFilePath = recordFilePath;
        this.recordDuration = recordDuration;
        this.status = status;
        this.syncStatus = syncStatus;
    }

    /**
     * Returns null for a null map; the three numeric fields are parsed with valueOf, so a missing
     * or non-numeric "callType", "date" or "recordDuration" throws NumberFormatException, while
     * callLogId, status and syncStatus keep their defaults (null, 0, 0).
     */
    public static CallLogRecord fromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        CallLogRecord record = new CallLogRecord();
        record.contactNumber = map.get("contactNumber");
        record.callType = Integer.valueOf(map.get("callType"));
        record.date = Long.valueOf(map.get("date"));
        record.recordFilePath = map.get("recordFilePath");
        record.recordDuration = Long.valueOf(map.get("recordDuration"));
        return record;
    }
}
