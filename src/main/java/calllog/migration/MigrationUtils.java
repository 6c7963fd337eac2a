package calllog.migration;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Helpers for MigrationOpenHelper: table lookups, the DAO classes' static create/drop methods and
 * the column list of a table.
 */
public final class MigrationUtils {

    /**
     * Set by MigrationOpenHelper before it rebuilds the schema; while the listener is alive the
     * tables are rebuilt through DaoMaster.
     */
    public static WeakReference<MigrationListener> listenerRef;

    public interface MigrationListener {
    }

    private MigrationUtils() {
    }

    /**
     * Looks the table up in sqlite_temp_master when isTemp, else in sqlite_master.
     */
    public static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?", new String[]{"table", tableName});
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            Log.e("MigrationHelper", "isTableExists " + tableName, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls the static method (Database, boolean) named methodName, e.g. createTable or dropTable,
     * of each DAO class.
     */
    public static void invokeDaoMethod(Database db, String methodName, boolean flag, Class[] daoClasses) {
        if (daoClasses == null) {
            return;
        }
        for (Class daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (ReflectiveOperationException e) {
                Log.e("MigrationHelper", methodName + " failed for " + daoClass.getName(), e);
            }
        }
    }

    /**
     * One column of PRAGMA table_info. Two infos are equal when their column names are.
     */
    public static class TableInfo {
        public int cid;
        public String name;
        public String type;
        public boolean notNull;
        public String defaultValue;
        public boolean pk;

        public static List<TableInfo> getTableInfo(Database db, String tableName) {
            List<TableInfo> infos = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
                while (cursor.moveToNext()) {
                    TableInfo info = new TableInfo();
                    info.cid = cursor.getInt(0);
                    info.name = cursor.getString(1);
                    info.type = cursor.getString(2);
                    info.notNull = cursor.getInt(3) == 1;
                    info.defaultValue = cursor.isNull(4) ? null : cursor.getString(4);
                    info.pk = cursor.getInt(5) == 1;
                    infos.add(info);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return infos;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof TableInfo && TextUtils.equals(name, ((TableInfo) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }
}
