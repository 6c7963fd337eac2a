package calllog.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import calllog.entity.CallLogRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogRepositoryTest {

    private static CallLogInfo info(String number, long date, String path) {
        CallLogInfo info = new CallLogInfo();
        info.contactNumber = number;
        info.date = date;
        info.recordFilePath = path;
        return info;
    }

    @Test
    public void insertListUpdateDeleteTellListeners() {
        CallLogRepository repository = CallLogRepository.SingletonHolder.INSTANCE;
        final List<String> events = new ArrayList<>();
        repository.addOnCallLogDataChangedListener(new CallLogListener() {
            public void onCallLogInserted(CallLogInfo i) { events.add("insert " + i.getId()); }
            public void onCallLogUpdated(CallLogInfo i) { events.add("update " + i.getId() + " " + i.fileSyncStatus + "/" + i.sourceFrom); }
            public void onCallLogDeleted(CallLogInfo i) { events.add("delete " + i.getId()); }
        });
        CallLogInfo a = info("555", 1000, "/r/a.wav");
        CallLogInfo b = info("666", 3000, "/r/b.wav");
        CallLogInfo unrecorded = info("555", 2000, null);
        repository.insertCallLog(a);
        repository.insertCallLog(b);
        repository.insertCallLog(unrecorded);

        List<CallLogInfo> recorded = repository.getRecordedCallLogs();
        assertEquals(2, recorded.size());
        assertEquals(3000, recorded.get(0).getDate());
        assertEquals(1, repository.getRecordedCallLogsByNumber("555").size());

        // backup status and source go through the DAO's FILE_SYNC_STATUS / SOURCE_FROM columns
        CallLogRecord record = repository.getRecordById(String.valueOf(a.getId()));
        record.status = 3;
        record.syncStatus = 1;
        repository.updateCallLog(record);
        CallLogInfo updated = repository.getRecordedCallLogsByNumber("555").get(0);
        assertEquals(3, updated.fileSyncStatus);
        assertEquals(1, updated.sourceFrom);

        repository.deleteCallLog(b);
        repository.deleteCallLogs(Arrays.asList(a, unrecorded));
        assertNull(repository.getLatestCallLog());
        assertEquals(Arrays.asList("insert 1", "insert 2", "insert 3", "update 1 3/1", "delete 2"), events);
    }

    @Test
    public void upgradeKeepsRowsOfTheOlderSchema() {
        CallerApplication app = CallerApplication.instance;
        SQLiteDatabase db = app.openOrCreateDatabase("call_recorder.db", 0, null);
        db.execSQL("CREATE TABLE \"CALL_LOG_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CONTACT_NUMBER\" TEXT,"
                + "\"CALL_TYPE\" INTEGER NOT NULL ,\"DATE\" INTEGER NOT NULL ,\"RECORD_FILE_PATH\" TEXT,"
                + "\"RECORD_DURATION\" INTEGER NOT NULL ,\"FILE_SYNC_STATUS\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO CALL_LOG_ENTITY (CONTACT_NUMBER,CALL_TYPE,DATE,RECORD_FILE_PATH,RECORD_DURATION,FILE_SYNC_STATUS)"
                + " VALUES ('777',1,5000,'/r/c.wav',9,2)");
        db.setVersion(1);
        db.close();

        CallLogRepository repository = new CallLogRepository();
        List<CallLogInfo> rows = repository.getRecordedCallLogs();
        assertEquals(1, rows.size());
        assertEquals("777", rows.get(0).getContactNumber());
        assertEquals(2, rows.get(0).fileSyncStatus);
        assertEquals(0, rows.get(0).sourceFrom);
    }
}
