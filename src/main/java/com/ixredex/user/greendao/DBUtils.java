/*
 * Lazily opens the app database once and hands out one shared DaoSession.
 */
package com.ixredex.user.greendao;

import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.greendao.dao.DaoMaster;
import com.ixredex.user.greendao.dao.DaoSession;

public class DBUtils {
    private static DaoSession daoSession;

    /**
     * 获取到DaoSession的单例对象
     *
     * @return DaoSession
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplicaion.getInstance(),
                    getDbName(),
                    null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private static String getDbName() {
        return DBConstant.DB_NAME;
    }
}
