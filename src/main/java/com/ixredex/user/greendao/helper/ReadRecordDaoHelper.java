/*
 * Wraps the read record DAO in a lazily created singleton that logs inserts and returns all stored
 * read records. Callers go through getInstance, which also loads the static dao. The instance
 * methods are synchronized, so calls through the singleton run one at a time.
 */
package com.ixredex.user.greendao.helper;

import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.greendao.DBUtils;
import com.ixredex.user.greendao.dao.ReadRecordTableDao;
import com.ixredex.user.modules.wechatjx.table.ReadRecordTable;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordDaoHelper {
    private static String TAG = "--ReadRecordDaoHelper--";
    /**
     * volatile so the double-checked lock in getInstance cannot hand out a partly built instance.
     */
    private static volatile ReadRecordDaoHelper instance;
    private static ReadRecordTableDao dao;

    public static ReadRecordDaoHelper getInstance() {
        if (instance == null) {
            synchronized (ReadRecordDaoHelper.class) {
                if (instance == null) {
                    // The DAO is fetched once, before the first instance is published.
                    dao = DBUtils.getDaoSession().getReadRecordTableDao();
                    instance = new ReadRecordDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条记录
     */
    public synchronized void insert(ReadRecordTable bean) {
        if (bean != null) {
            try {
                long rowId = dao.insert(bean);
                LogUtils.e(TAG + "insert:" + rowId);
            } catch (Exception e) {
                LogUtils.e(TAG + "insert插入失败:" + LogUtils.getErrorInfoFromException(e));
            }
        }
    }

    /**
     * Never returns null: a null query result or any exception yields an empty list.
     */
    public synchronized List<ReadRecordTable> findAll() {
        List<ReadRecordTable> list;
        try {
            list = dao.queryBuilder().list();
            if (list == null) {
                list = new ArrayList<>();
            }
            LogUtils.d(TAG + "findAll数量:" + list.size());
        } catch (Exception e) {
            LogUtils.e(TAG + "findAll异常:" + LogUtils.getErrorInfoFromException(e));
            list = new ArrayList<>();
        }
        return list;
    }
}
