/*
 * Upgrades the database schema without losing rows by working in three passes over the DAO
 * classes, here only CallLogEntityDao. First each existing table is copied into a temporary
 * "<table>_TEMP" table, then the whole schema is dropped and recreated, and finally the columns
 * the old and new layouts share are copied back before the temporary table is dropped. The static
 * MigrationUtils.listenerRef is set early in the method and read before the recreate step, which
 * picks between DaoMaster's bulk drop/create and per-DAO dropTable/createTable calls made by name
 * through MigrationUtils.
 */
package calllog.migration;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import caller.live.freeapps.call_recorder.db.dao.CallLogEntityDao;
import caller.live.freeapps.call_recorder.db.dao.DaoMaster;

import app.callrecorder.service.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    public MigrationOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by updating all tables", 4);
        // Empty local listener; here its only role is to be stored in listenerRef so the recreate
        // step can find a live listener and take the DaoMaster path.
        class DefaultMigrationListener implements MigrationUtils.MigrationListener {
        }
        DefaultMigrationListener listener = new DefaultMigrationListener();
        Class[] daoClasses = new Class[]{CallLogEntityDao.class};
        MigrationUtils.listenerRef = new WeakReference<>(listener);

        // Copy every existing table into a temporary table
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig config = new DaoConfig(db, daoClasses[i]);
            String tableName = config.tablename;
            // A table not yet on disk has no rows to keep, so it is only logged and later simply
            // created.
            if (!MigrationUtils.isTableExists(db, false, tableName)) {
                Log.i("\u3010New Table\u3011", tableName);
            } else {
                String tempTableName = null;
                try {
                    tempTableName = config.tablename.concat("_TEMP");
                    // Removes a temp table left behind by an earlier interrupted run, otherwise
                    // the CREATE below would fail on the existing name.
                    db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                    // CREATE TEMPORARY TABLE ... AS SELECT copies both the columns and every row;
                    // SQLite drops such tables by itself when the connection closes.
                    db.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM `" + tableName + "`;");
                    // Joins the DAO's column names with commas for the log text, then trims the
                    // last comma, e.g. ID,DATE, becomes ID,DATE.
                    StringBuilder columns = new StringBuilder();
                    for (String column : config.allColumns) {
                        columns.append(column);
                        columns.append(",");
                    }
                    if (columns.length() > 0) {
                        columns.deleteCharAt(columns.length() - 1);
                    }
                    String tableLog = "\u3010Table\u3011" + tableName + "\n ---Columns-->" + columns.toString();
                    String tempLog = "\u3010Generate temp table\u3011" + tempTableName;
                } catch (SQLException e) {
                    Log.e("MigrationHelper", "\u3010Failed to generate temp table\u3011" + tempTableName, e);
                }
            }
        }

        // Recreate the schema, through the listener when it is still alive
        MigrationUtils.MigrationListener currentListener = null;
        WeakReference<MigrationUtils.MigrationListener> listenerRef = MigrationUtils.listenerRef;
        if (listenerRef != null) {
            currentListener = listenerRef.get();
        }
        if (currentListener != null) {
            // Argument true drops with IF EXISTS; false on create means plain CREATE TABLE, which
            // works because every table was just dropped.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, false);
        } else {
            MigrationUtils.invokeDaoMethod(db, "dropTable", true, daoClasses);
            MigrationUtils.invokeDaoMethod(db, "createTable", false, daoClasses);
        }

        // Move the data back from the temporary tables
        for (int i = 0; i < daoClasses.length; i++) {
            String tableName = new DaoConfig(db, daoClasses[i]).tablename;
            String tempTableName = tableName.concat("_TEMP");
            // Only tables that were backed up in the first pass are restored.
            if (MigrationUtils.isTableExists(db, true, tempTableName)) {
                try {
                    List<MigrationUtils.TableInfo> newTableInfos = MigrationUtils.TableInfo.getTableInfo(db, tableName);
                    List<MigrationUtils.TableInfo> tempTableInfos = MigrationUtils.TableInfo.getTableInfo(db, tempTableName);
                    ArrayList<String> selectColumns = new ArrayList<>(newTableInfos.size());
                    ArrayList<String> intoColumns = new ArrayList<>(newTableInfos.size());
                    // Columns found in both layouts are copied under the same name.
                    for (MigrationUtils.TableInfo tableInfo : tempTableInfos) {
                        if (newTableInfos.contains(tableInfo)) {
                            String column = "`" + tableInfo.name + "`";
                            intoColumns.add(column);
                            selectColumns.add(column);
                        }
                    }
                    // New NOT NULL columns missing from the old table get a literal value so the
                    // insert does not fail, e.g. a default of 0 gives '0' AS `STATUS`, and no
                    // default gives '' AS `STATUS`.
                    for (MigrationUtils.TableInfo tableInfo : newTableInfos) {
                        if (tableInfo.notNull && !tempTableInfos.contains(tableInfo)) {
                            String column = "`" + tableInfo.name + "`";
                            intoColumns.add(column);
                            selectColumns.add((tableInfo.defaultValue != null ? "'" + tableInfo.defaultValue + "' AS " : "'' AS ") + column);
                        }
                    }
                    if (intoColumns.size() != 0) {
                        // REPLACE INTO lets a row whose key collides with an existing one
                        // overwrite it instead of aborting the copy.
                        db.execSQL("REPLACE INTO `" + tableName + "` (" + TextUtils.join(",", intoColumns) + ") SELECT "
                                + TextUtils.join(",", selectColumns) + " FROM " + tempTableName + ";");
                        String restoreLog = "\u3010Restore data\u3011 to " + tableName;
                    }
                    // Reached even when no columns matched, in which case the table stays empty;
                    // if the REPLACE throws, this drop is skipped and the temp table lingers until
                    // the connection closes or the next run's DROP IF EXISTS.
                    db.execSQL("DROP TABLE " + tempTableName);
                    String dropLog = "\u3010Drop temp table\u3011" + tempTableName;
                } catch (SQLException e) {
                    Log.e("MigrationHelper", "\u3010Failed to restore data from temp table \u3011" + tempTableName, e);
                }
            }
        }
    }
}
