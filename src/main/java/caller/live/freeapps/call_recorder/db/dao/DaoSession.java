/*
 * Holds the DAO for call-log records within one session, built from the config that DaoMaster
 * registered. The config is cloned so each session keeps its own identity scope, and clear empties
 * that scope.
 */
package caller.live.freeapps.call_recorder.db.dao;

import calllog.entity.CallLogRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {


    public final DaoConfig callLogEntityDaoConfig;

    public final CallLogEntityDao callLogEntityDao;

    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(database);

        // get must find CallLogEntityDao, which the DaoMaster constructor registers; the clone
        // keeps this session's identity scope apart from other sessions'.
        this.callLogEntityDaoConfig = daoConfigMap.get(CallLogEntityDao.class).clone();
        this.callLogEntityDaoConfig.initIdentityScope(identityScopeType);
        this.callLogEntityDao = new CallLogEntityDao(this.callLogEntityDaoConfig, this);
        registerDao(CallLogRecord.class, this.callLogEntityDao);
    }

    public void clear() {
        this.callLogEntityDaoConfig.clearIdentityScope();
    }

    public CallLogEntityDao getCallLogEntityDao() {
        return this.callLogEntityDao;
    }

}
