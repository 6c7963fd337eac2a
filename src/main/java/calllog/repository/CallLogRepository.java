/*
 * Reads and writes call log rows through the greenDAO CallLogEntityDao and converts them to
 * CallLogInfo for callers. Most reads keep only rows with a non-null recording path and sort them
 * newest date first. Every write runs the DAO call first and then reports through a
 * CallLogListenerDispatcher, so listeners hear about a change only after the database call
 * returned. The shared instance is built on first access of SingletonHolder.INSTANCE, which needs
 * CallerApplication.instance and its DAO session to be ready by then.
 */
package calllog.repository;

import app.util.CallerAppUtils;

import caller.live.freeapps.call_recorder.db.dao.CallLogEntityDao;
import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import calllog.entity.CallLogRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Single access point to the call log table. Each successful insert, update or delete is reported
 * through the dispatcher, one event per entry, bulk deletes included.
 */
public class CallLogRepository implements CallLogObservable {
    public CallLogEntityDao callLogDao;
    public CallLogListenerDispatcher dispatcher;

    /**
     * The JVM creates INSTANCE once, on first use of the holder class, and class initialization
     * keeps that safe across threads.
     */
    public static final class SingletonHolder {
        public static final CallLogRepository INSTANCE = new CallLogRepository();
    }

    public CallLogRepository() {
        callLogDao = CallerApplication.instance.getDaoSession().getCallLogEntityDao();
        dispatcher = new CallLogListenerDispatcher();
    }

    /**
     * Never returns null: an empty query gives an empty list, and null rows are skipped.
     */
    public List<CallLogInfo> getRecordedCallLogs() {
        List<CallLogInfo> callLogInfos = new ArrayList<>();
        List<CallLogRecord> callLogRecords = callLogDao.queryBuilder()
                .where(CallLogEntityDao.Properties.RecordFilePath.isNotNull())
                .orderDesc(CallLogEntityDao.Properties.Date)
                .list();
        if (CallerAppUtils.isCollectionEmpty(callLogRecords)) {
            return callLogInfos;
        }
        for (CallLogRecord record : callLogRecords) {
            if (record != null) {
                callLogInfos.add(new CallLogInfo(record));
            }
        }
        return callLogInfos;
    }

    @Override
    public void addOnCallLogDataChangedListener(CallLogListener listener) {
        dispatcher.addOnCallLogDataChangedListener(listener);
    }

    /**
     * Gets the list of recorded calls
     *
     * @return the list of recorded calls
     */
    public List<CallLogRecord> getRecordedEntities() {
        // Same query as getRecordedCallLogs, but the entities come back as stored, unconverted.
        List<CallLogRecord> callLogRecords = callLogDao.queryBuilder()
                .where(CallLogEntityDao.Properties.RecordFilePath.isNotNull())
                .orderDesc(CallLogEntityDao.Properties.Date)
                .list();

        return callLogRecords;
    }

    /**
     * Gets the most recent entry of the log
     */
    public CallLogInfo getLatestCallLog() {
        // limit(1) is needed because unique() throws when more than one row matches; this query
        // has no recording filter, so the newest entry may lack a recording.
        CallLogRecord callLogRecord = callLogDao.queryBuilder()
                .limit(1)
                .orderDesc(CallLogEntityDao.Properties.Date)
                .unique();
        if (callLogRecord != null) {
            return new CallLogInfo(callLogRecord);
        }
        return null;
    }

    @Override
    public void removeOnCallLogDataChangedListener(CallLogListener listener) {
        dispatcher.removeOnCallLogDataChangedListener(listener);
    }

    /**
     * Gets the call log entry with the given id
     *
     * @param id call log entry id
     * @return the call log entry
     */
    public CallLogRecord getRecordById(String id) {
        // Returns null when the row exists but has no recording path.
        return callLogDao.queryBuilder()
                .where(CallLogEntityDao.Properties.RecordFilePath.isNotNull(), CallLogEntityDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * Inserts a new entry
     *
     * @param callLogInfo the entry
     */
    public long insertCallLog(CallLogInfo callLogInfo) {
        if (callLogInfo != null) {
            // insertOrReplace overwrites a row with the same key, and that case is still reported
            // as an insert.
            long id = callLogDao.insertOrReplace(callLogInfo.toCallRecord());
            if (id != -1) {
                // The new key is written back so a later deleteCallLog on this object, which needs
                // an id, can find the row.
                callLogInfo.setId(Long.valueOf(id));
                dispatcher.notifyInserted(callLogInfo);
            }
            return id;
        }
        return -1;
    }

    /**
     * Gets the call log entries of a contact's number
     *
     * @param contactNumber the contact's number
     * @return the contact's entries that have a recording
     */
    public List<CallLogInfo> getRecordedCallLogsByNumber(String contactNumber) {
        List<CallLogInfo> callLogInfos = new ArrayList<>();
        // Matches the number exactly as stored, with no normalization.
        List<CallLogRecord> callLogRecords = callLogDao.queryBuilder()
                .where(CallLogEntityDao.Properties.RecordFilePath.isNotNull(), CallLogEntityDao.Properties.ContactNumber.eq(contactNumber))
                .orderDesc(CallLogEntityDao.Properties.Date)
                .list();
        if (CallerAppUtils.isCollectionEmpty(callLogRecords)) {
            return callLogInfos;
        }
        for (CallLogRecord record : callLogRecords) {
            if (record != null) {
                callLogInfos.add(new CallLogInfo(record));
            }
        }

        return callLogInfos;
    }

    public CallLogRecord getRecordByDate(long date) {
        // unique() throws if two recorded entries share the exact same date value.
        return callLogDao.queryBuilder()
                .where(CallLogEntityDao.Properties.RecordFilePath.isNotNull(), CallLogEntityDao.Properties.Date.eq(date))
                .unique();
    }

    /**
     * Deletes the database entry, not the recording file
     *
     * @param callLogInfo the call log entry
     */
    public void deleteCallLog(CallLogInfo callLogInfo) {
        // Entries without an id were never stored, so they are ignored without an event.
        if (callLogInfo == null || callLogInfo.getId() == null) {
            return;
        }
        callLogDao.deleteByKey(callLogInfo.getId());
        // The event is sent whether or not a row with that key existed.
        dispatcher.notifyDeleted(callLogInfo);
    }

    public void updateCallLog(CallLogRecord callLogRecord) {
        if (callLogRecord == null) {
            return;
        }
        callLogDao.update(callLogRecord);
        // Listeners receive a freshly built CallLogInfo, not an instance they may already hold.
        dispatcher.notifyUpdated(new CallLogInfo(callLogRecord));
    }

    public void deleteCallLogs(List<CallLogInfo> infos) {
        if (CallerAppUtils.isCollectionEmpty(infos)) {
            return;
        }
        // Only entries with an id are deleted and reported, e.g. [a with id 3, null, b without id]
        // deletes key 3 and sends one event.
        List<CallLogInfo> list = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (CallLogInfo callLogInfo : infos) {
            if (callLogInfo != null && callLogInfo.getId() != null) {
                ids.add(callLogInfo.getId());
                list.add(callLogInfo);
            }
        }
        if (CallerAppUtils.isCollectionEmpty(ids)) {
            return;
        }
        // All keys are removed in one transaction, and only then is one delete event sent for each
        // entry.
        callLogDao.deleteByKeyInTx(ids);
        for (CallLogInfo callLogInfo : list) {
            dispatcher.notifyDeleted(callLogInfo);
        }
    }
}
