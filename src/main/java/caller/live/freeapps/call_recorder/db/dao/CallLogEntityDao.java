/*
 * Maps CallLogRecord objects to rows of the CALL_LOG_ENTITY SQLite table for greenDAO, keyed by a
 * Long id. createTable and dropTable manage the schema. bindValues writes an entity's fields into
 * a prepared statement by column position, readEntity and readKey rebuild them from a cursor, and
 * updateKeyAfterInsert copies the new row id back after an insert. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets all share
 * one column order, so they must change together.
 */
package caller.live.freeapps.call_recorder.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import calllog.entity.CallLogRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CallLogEntityDao extends AbstractDao<CallLogRecord, Long> {

    public static final String TABLENAME = "CALL_LOG_ENTITY";

    /**
     * Column descriptors used to build queries. Each ordinal is the column's position in the table
     * and in a cursor row, and the last argument is the SQL column name; only Id is marked as the
     * primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactNumber = new Property(1, String.class, "contactNumber", false, "CONTACT_NUMBER");
        public final static Property CallType = new Property(2, int.class, "callType", false, "CALL_TYPE");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
        public final static Property RecordFilePath = new Property(4, String.class, "recordFilePath", false, "RECORD_FILE_PATH");
        public final static Property RecordDuration = new Property(5, long.class, "recordDuration", false, "RECORD_DURATION");
        public final static Property FileSyncStatus = new Property(6, int.class, "fileSyncStatus", false, "FILE_SYNC_STATUS");
        public final static Property SourceFrom = new Property(7, int.class, "sourceFrom", false, "SOURCE_FROM");

    }

    public CallLogEntityDao(DaoConfig config) {
        super(config);
    }

    public CallLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, IF NOT EXISTS is added so an existing table is left as it is.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        // Only the two TEXT columns accept NULL, matching the nullable String fields. Every other
        // column is NOT NULL, which is why bindValues always binds those columns and readEntity
        // reads them without a null check.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CALL_LOG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_NUMBER\" TEXT," + // 1: contactNumber
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 2: callType
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"RECORD_FILE_PATH\" TEXT," + // 4: recordFilePath
                "\"RECORD_DURATION\" INTEGER NOT NULL ," + // 5: recordDuration
                "\"FILE_SYNC_STATUS\" INTEGER NOT NULL ," + // 6: fileSyncStatus
                "\"SOURCE_FROM\" INTEGER NOT NULL );"); // 7: sourceFrom
    }

    /**
     * With ifExists true, IF EXISTS is added so a missing table is not an error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        database.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"CALL_LOG_ENTITY\"").toString());
    }

    /**
     * clearBindings runs first so that a null id, number or path leaves its parameter NULL instead
     * of keeping the previous entity's value; with a NULL _id, AUTOINCREMENT assigns the next key.
     * Parameter 7 (FILE_SYNC_STATUS) takes status and parameter 8 (SOURCE_FROM) takes syncStatus,
     * the same pairing readEntity uses when reading the row back.
     */
    @Override
    public final void bindValues(DatabaseStatement databaseStatement, CallLogRecord callLogEntity) {
        databaseStatement.clearBindings();
        Long callLogId = callLogEntity.callLogId;
        if (callLogId != null) {
            databaseStatement.bindLong(1, callLogId);
        }

        String contactNumber = callLogEntity.contactNumber;
        if (contactNumber != null) {
            databaseStatement.bindString(2, contactNumber);
        }
        databaseStatement.bindLong(3, (long) callLogEntity.callType);
        databaseStatement.bindLong(4, callLogEntity.date);
        String recordFilePath = callLogEntity.recordFilePath;
        if (recordFilePath != null) {
            databaseStatement.bindString(5, recordFilePath);
        }
        databaseStatement.bindLong(6, callLogEntity.recordDuration);
        databaseStatement.bindLong(7, (long) callLogEntity.status);
        databaseStatement.bindLong(8, (long) callLogEntity.syncStatus);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for the SQLiteStatement path; both
     * must stay in step so either path writes the same row layout.
     */
    @Override
    public final void bindValues(SQLiteStatement statement, CallLogRecord callLogEntity) {
        statement.clearBindings();
        Long callLogId = callLogEntity.callLogId;
        if (callLogId != null) {
            statement.bindLong(1, callLogId);
        }

        String contactNumber = callLogEntity.contactNumber;
        if (contactNumber != null) {
            statement.bindString(2, contactNumber);
        }
        statement.bindLong(3, (long) callLogEntity.callType);
        statement.bindLong(4, callLogEntity.date);
        String recordFilePath = callLogEntity.recordFilePath;
        if (recordFilePath != null) {
            statement.bindString(5, recordFilePath);
        }
        statement.bindLong(6, callLogEntity.recordDuration);
        statement.bindLong(7, (long) callLogEntity.status);
        statement.bindLong(8, (long) callLogEntity.syncStatus);
    }

    /**
     * Reads only the primary key at the offset, returning null when _id is NULL in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallLogRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 0, _id is at 0 and SOURCE_FROM at 7.
        return new CallLogRecord(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7)
        );
    }

    /**
     * Overwrites every field of an existing entity in place, using the same column-to-field
     * mapping as the constructor-based readEntity; nullable columns become null and NOT NULL
     * columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, CallLogRecord callLogEntity, int offset) {
        callLogEntity.callLogId = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        callLogEntity.contactNumber = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        callLogEntity.callType = cursor.getInt(offset + 2);
        callLogEntity.date = cursor.getLong(offset + 3);
        callLogEntity.recordFilePath = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        callLogEntity.recordDuration = cursor.getLong(offset + 5);
        callLogEntity.status = cursor.getInt(offset + 6);
        callLogEntity.syncStatus = cursor.getInt(offset + 7);
    }

    /**
     * Stores the SQLite row id as the entity's id. For an INTEGER PRIMARY KEY column the row id is
     * the _id value, so after an insert the entity and its row share a key.
     */
    @Override
    public final Long updateKeyAfterInsert(CallLogRecord callLogEntity, long rowId) {
        callLogEntity.callLogId = rowId;
        return rowId;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null for a null entity or for one not yet inserted; otherwise it returns the id set
     * by the caller or by updateKeyAfterInsert.
     */
    @Override
    public Long getKey(CallLogRecord callLogEntity) {
        if (callLogEntity != null) {
            return callLogEntity.callLogId;
        }
        return null;
    }

    /**
     * True once the entity has an id; unlike getKey, this expects a non-null entity.
     */
    @Override
    public boolean hasKey(CallLogRecord callLogEntity) {
        return callLogEntity.callLogId != null;
    }
}
