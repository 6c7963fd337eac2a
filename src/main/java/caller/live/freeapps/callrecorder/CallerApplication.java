package caller.live.freeapps.callrecorder;

import android.app.Application;
import android.content.Context;

import app.callrecorder.service.ActivityTracker;
import caller.live.freeapps.call_recorder.db.dao.DaoMaster;
import caller.live.freeapps.call_recorder.db.dao.DaoSession;
import calllog.migration.MigrationOpenHelper;

/**
 * The app: keeps the process-wide context and the call-log database session, and registers the
 * activity tracker. Both statics are set before anything else runs in onCreate.
 */
public class CallerApplication extends Application {

    public static CallerApplication instance;
    public static Context appContext;

    public DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ActivityTracker.getInstance().register();
    }

    /**
     * Opened on first use; MigrationOpenHelper carries older schemas over.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new MigrationOpenHelper(this, "call_recorder.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
