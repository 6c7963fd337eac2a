/*
 * Robolectric tests of the call-log store: the shared CallLogRepository singleton for insert,
 * update and delete, with a listener that records every change, together with the list
 * CallLogLoader builds from it and DeleteCallLogsTask. A second test writes an old-schema database
 * file and checks that a new repository still reads its row. Dates fall in the past, so these rows
 * sort after newer ones other tests may leave in the same store.
 */
package calllog.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.ads.DeleteCallLogsTask;
import app.callrecorder.service.CallLogLoader;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import calllog.entity.CallLogRecord;

import d.a.a.a.calllog.CallLogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogRepositoryTest {

    // 2001-02-03 and 2001-02-05, noon UTC: older than any row another test stores, so they end the list
    private static final long FEB_3 = 981201600000L, FEB_5 = FEB_3 + 2 * 86400000L;

    /**
     * Builds a call with only the fields these tests need; a null path marks a call without a
     * recording, and the id is set only by the insert.
     */
    private static CallLogInfo info(String number, long date, String path) {
        CallLogInfo info = new CallLogInfo();
        info.contactNumber = number;
        info.date = date;
        info.recordFilePath = path;
        return info;
    }

    @Test
    public void recordingsAreStoredListedByDayUpdatedAndDeleted() {
        // The singleton is shared with every other user in the process, so the listener is removed
        // again once the events are checked.
        CallLogRepository repository = CallLogRepository.SingletonHolder.INSTANCE;
        final List<String> events = new ArrayList<>();
        CallLogListener listener = new CallLogListener() {
            public void onCallLogInserted(CallLogInfo i) { events.add("insert " + i.getId()); }
            public void onCallLogUpdated(CallLogInfo i) { events.add("update " + i.getId() + " " + i.fileSyncStatus); }
            public void onCallLogDeleted(CallLogInfo i) { events.add("delete " + i.getId()); }
        };
        repository.addOnCallLogDataChangedListener(listener);
        // a is on FEB_3; b and b2 are on FEB_5, with b2 a minute earlier than b; the unrecorded
        // call is a minute after b. Newest first, the list therefore ends with a header, b, b2, a
        // header and a.
        CallLogInfo a = info("5550001", FEB_3, "/r/a.wav");
        CallLogInfo b = info("5550001", FEB_5, "/r/b.wav");
        CallLogInfo b2 = info("5550002", FEB_5 - 60000, "/r/b2.wav");
        CallLogInfo unrecorded = info("5550001", FEB_5 + 60000, null);
        long idA = repository.insertCallLog(a), idB = repository.insertCallLog(b);
        long idB2 = repository.insertCallLog(b2), idU = repository.insertCallLog(unrecorded);

        // the main list: newest first, a header before each day, unrecorded calls left out
        final List<CallLogItem> items = new ArrayList<>();
        // The callback collects what the loader delivers; rows from other tests are newer, so
        // these five items are the last ones.
        new CallLogLoader().loadCallLogs(CallerApplication.instance, false, items::addAll);
        List<CallLogItem> tail = items.subList(items.size() - 5, items.size());
        assertTrue(tail.get(0).isHeader() && tail.get(3).isHeader());
        assertEquals(Arrays.asList(idB, idB2, idA), Arrays.asList(tail.get(1).getCallLogInfo().getId(),
                tail.get(2).getCallLogInfo().getId(), tail.get(4).getCallLogInfo().getId()));
        // 5550001 has three calls, but the one without a recording is not counted.
        assertEquals(2, repository.getRecordedCallLogsByNumber("5550001").size());

        // the Drive upload marks the row synced through FILE_SYNC_STATUS
        CallLogRecord record = repository.getRecordById(String.valueOf(idA));
        // The status is set on the stored record and saved through updateCallLog, not through the
        // CallLogInfo.
        record.status = 3;
        repository.updateCallLog(record);
        // Index 1 is a, the older of the two recordings, because this list is also newest first.
        assertEquals(3, repository.getRecordedCallLogsByNumber("5550001").get(1).fileSyncStatus);

        // one row from its detail screen, the rest as the main list's selection deletes them
        repository.deleteCallLog(b);
        // run() is called on the test thread, so the deletes are done when it returns; the
        // unrecorded call is deleted along with the recordings.
        new DeleteCallLogsTask(Arrays.asList(a, b2, unrecorded)).run();
        assertEquals(0, repository.getRecordedCallLogsByNumber("5550001").size());
        assertNull(repository.getRecordById(String.valueOf(idB2)));
        repository.removeOnCallLogDataChangedListener(listener);
        // One event per change, in the order the changes were made; the update carries the new
        // status 3.
        assertEquals(Arrays.asList("insert " + idA, "insert " + idB, "insert " + idB2, "insert " + idU,
                "update " + idA + " 3", "delete " + idB, "delete " + idA, "delete " + idB2, "delete " + idU), events);
    }

    @Test
    public void upgradeKeepsRowsOfTheOlderSchema() {
        CallerApplication app = CallerApplication.instance;
        // Writes the file before any repository opens it, using the old table layout, which has no
        // column for sourceFrom.
        SQLiteDatabase db = app.openOrCreateDatabase("call_recorder.db", 0, null);
        db.execSQL("CREATE TABLE \"CALL_LOG_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CONTACT_NUMBER\" TEXT,"
                + "\"CALL_TYPE\" INTEGER NOT NULL ,\"DATE\" INTEGER NOT NULL ,\"RECORD_FILE_PATH\" TEXT,"
                + "\"RECORD_DURATION\" INTEGER NOT NULL ,\"FILE_SYNC_STATUS\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO CALL_LOG_ENTITY (CONTACT_NUMBER,CALL_TYPE,DATE,RECORD_FILE_PATH,RECORD_DURATION,FILE_SYNC_STATUS)"
                + " VALUES ('777',1,5000,'/r/c.wav',9,2)");
        // Marks the file as schema version 1, so opening it with a newer version goes through the
        // helper's upgrade step.
        db.setVersion(1);
        // Closing the file lets the repository open its own connection.
        db.close();

        // the app opens its database on first use, as the repository's constructor asks for it
        CallLogRepository repository = new CallLogRepository();
        // A new repository rather than the shared one, so the database is opened after the old
        // file exists.
        List<CallLogInfo> rows = repository.getRecordedCallLogsByNumber("777");
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).fileSyncStatus);
        // The old row had no sourceFrom column, and after the upgrade it reads as 0.
        assertEquals(0, rows.get(0).sourceFrom);
        // The stored duration 9 and sync status 2 are kept through the upgrade.
        assertEquals(9, rows.get(0).getRecordDuration());
    }
}
