/*
 * Holds the DAOs for the wechat article bean and read record tables within one database session.
 * The constructor clones each DAO's config from the shared map, so identity scopes belong to this
 * session alone. It then builds the DAOs against this session and registers each under its entity
 * class, so AbstractDaoSession's generic entity methods can route to the right DAO.
 */
package com.ixredex.user.greendao.dao;

import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.table.ReadRecordTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig weChatJxDetialListBeanDaoConfig;
    private final DaoConfig readRecordTableDaoConfig;

    private final WeChatJxDetialListBeanDao weChatJxDetialListBeanDao;
    private final ReadRecordTableDao readRecordTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A missing entry in daoConfigMap throws a NullPointerException here; cloning keeps this
        // session's entity cache from being shared with other sessions.
        weChatJxDetialListBeanDaoConfig = daoConfigMap.get(WeChatJxDetialListBeanDao.class).clone();
        weChatJxDetialListBeanDaoConfig.initIdentityScope(type);

        readRecordTableDaoConfig = daoConfigMap.get(ReadRecordTableDao.class).clone();
        readRecordTableDaoConfig.initIdentityScope(type);

        weChatJxDetialListBeanDao = new WeChatJxDetialListBeanDao(weChatJxDetialListBeanDaoConfig, this);
        readRecordTableDao = new ReadRecordTableDao(readRecordTableDaoConfig, this);

        registerDao(WeChatJxDetialListBean.class, weChatJxDetialListBeanDao);
        registerDao(ReadRecordTable.class, readRecordTableDao);
    }
    
    /**
     * Empties the cached entity instances of both DAOs; rows in the database are untouched.
     */
    public void clear() {
        weChatJxDetialListBeanDaoConfig.clearIdentityScope();
        readRecordTableDaoConfig.clearIdentityScope();
    }

    public WeChatJxDetialListBeanDao getWeChatJxDetialListBeanDao() {
        return weChatJxDetialListBeanDao;
    }

    public ReadRecordTableDao getReadRecordTableDao() {
        return readRecordTableDao;
    }

}
