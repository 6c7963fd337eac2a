/*
 * Opens the SQLite database at schema version 2 and hands out DaoSession objects for the single
 * call-log table. OpenHelper creates the table when the database is first created. DevOpenHelper
 * drops every table and recreates it on any version upgrade, so stored rows are lost. The
 * DaoMaster constructor registers CallLogEntityDao, and that registration supplies the config each
 * new session clones.
 */
package caller.live.freeapps.call_recorder.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers and to the base class; raising it makes DevOpenHelper wipe
     * and rebuild the table the next time the database is opened.
     */
    public static final int SCHEMA_VERSION = 2;

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false gives a plain CREATE TABLE. This runs on a newly created database, or
            // right after DevOpenHelper.onUpgrade has dropped the table, so the table is never
            // already present here.
            DaoMaster.createAllTables(db, false);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, DaoMaster.SCHEMA_VERSION);
        }
    }

    public static void createAllTables(Database database, boolean ifNotExists) {

        CallLogEntityDao.createTable(database, ifNotExists);
    }

    public static void dropAllTables(Database database, boolean ifExists) {
        CallLogEntityDao.dropTable(database, ifExists);
    }

    /**
     * Opens the database writable through DevOpenHelper and returns a session with the default
     * Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    public DaoMaster(SQLiteDatabase database) {
        this(new StandardDatabase(database));
    }

    public DaoMaster(Database database) {
        super(database, SCHEMA_VERSION);
        registerDaoClass(CallLogEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Every session created this way uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(db, identityScopeType, daoConfigMap);
    }
}
