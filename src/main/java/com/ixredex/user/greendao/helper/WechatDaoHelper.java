/*
 * Stores, looks up and removes wechat article beans in one table, grouping them by a save type.
 * insert stamps each bean with a time, its type and a saveId built as type plus id. find, delate
 * and isCollect look rows up by that saveId, and findAll lists one type newest first. Access goes
 * through a lazily created singleton whose synchronized methods run one at a time, and each method
 * logs failures and returns a default instead of throwing.
 */
package com.ixredex.user.greendao.helper;

import android.text.TextUtils;

import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.greendao.DBUtils;
import com.ixredex.user.greendao.dao.WeChatJxDetialListBeanDao;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;

import java.util.ArrayList;
import java.util.List;

public class WechatDaoHelper {
    private static String TAG = "--WechatDaoHelper--";
    private static volatile WechatDaoHelper instance;
    /**
     * Set once inside getInstance before the instance is published; the instance methods rely on
     * getInstance having run.
     */
    private static WeChatJxDetialListBeanDao dao;

    public static WechatDaoHelper getInstance() {
        if (instance == null) {
            synchronized (WechatDaoHelper.class) {
                if (instance == null) {
                    dao = DBUtils.getDaoSession().getWeChatJxDetialListBeanDao();
                    instance = new WechatDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条记录
     */
    public synchronized boolean insert(WeChatJxDetialListBean bean, String type) {
        // Returns true only when bean and type are present and the DAO reports a positive row id;
        // any exception gives false.
        boolean isSuccess = false;
        if (bean != null && !TextUtils.isEmpty(type)) {
            try {
                bean.setSaveTime(System.currentTimeMillis());
                bean.setSaveType(type);
                // The key joins type and id: type TYPE_COLLECT with id 42 gives TYPE_COLLECT42,
                // the same key isCollect searches for.
                bean.setSaveId(bean.getSaveType() + bean.getId());

                long rowId = dao.insert(bean);
                isSuccess = rowId > 0;
                LogUtils.e(TAG + "insert:" + rowId);
            } catch (Exception e) {
                LogUtils.e(TAG + "insert插入失败:" + LogUtils.getErrorInfoFromException(e));
            }
        }
        return isSuccess;
    }

    /**
     * 根据给定的字段删除对象信息
     *
     * @return 删除是否成功
     */
    public synchronized boolean delate(String saveId) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(saveId)) {
            //在数据库中查询是否包含此saveType+id的数据，如果有，就删除
            try {
                WeChatJxDetialListBean find = find(saveId);
                if (find != null) {
                    dao.delete(find);
                    isSuccess = true;
                    LogUtils.e(TAG + "delate:成功");
                } else {
                    LogUtils.e(TAG + "delate:对象为null");
                }
            } catch (Exception e) {
                LogUtils.e(TAG + "delate删除失败:" + LogUtils.getErrorInfoFromException(e));
            }
        }
        return isSuccess;
    }

    /**
     * 删除集合数据
     */
    public synchronized void delateList(List<WeChatJxDetialListBean> list) {
        if (list != null && !list.isEmpty()) {
            try {
                // deleteInTx removes the whole list in one transaction, so a failure deletes none
                // of it and is only logged.
                dao.deleteInTx(list);
            } catch (Exception e) {
                LogUtils.e(TAG + "delate插入失败:" + LogUtils.getErrorInfoFromException(e));
            }
        }
    }

    /**
     * 通过SaveType查找到整个集合
     */
    public synchronized List<WeChatJxDetialListBean> findAll(String type) {
        List<WeChatJxDetialListBean> list;
        try {
            if (TextUtils.isEmpty(type)) {
                list = new ArrayList<>();
            }
            // Filters on SaveType and sorts by SaveTime descending, so the most recently saved
            // bean comes first; a null result or an exception becomes an empty list.
            list = dao.queryBuilder().
                    where(WeChatJxDetialListBeanDao.Properties.SaveType.eq(type)).
                    orderDesc(WeChatJxDetialListBeanDao.Properties.SaveTime).build().
                    list();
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

    /**
     * 通过saveId查找到一条数据
     */
    public synchronized WeChatJxDetialListBean find(String saveId) {
        WeChatJxDetialListBean bean = null;
        try {
            if (TextUtils.isEmpty(saveId)) {
                bean = null;
            } else {
                List<WeChatJxDetialListBean> list = dao.queryBuilder().
                        where(WeChatJxDetialListBeanDao.Properties.SaveId.eq(saveId)).
                        list();
                if (list == null || list.isEmpty()) {
                    bean = null;
                } else {
                    LogUtils.d(TAG + "find数量:" + list.size());
                    bean = list.get(0);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "find异常:" + LogUtils.getErrorInfoFromException(e));
        }

        return bean;
    }

    /**
     * 根据对象判断是否收藏
     */
    public synchronized boolean isCollect(WeChatJxDetialListBean dataBean) {
        boolean isCollect = false;
        if (dataBean != null) {
            try {
                // Follows insert's key format, so only beans saved with type TYPE_COLLECT count; a
                // count of one or more means collected.
                String saveId = "TYPE_COLLECT" + dataBean.getId();
                long count = dao.queryBuilder().
                        where(WeChatJxDetialListBeanDao.Properties.SaveId.eq(saveId)).
                        count();
                isCollect = count > 0;
                LogUtils.d(TAG + "isCollect:" + isCollect);
            } catch (Exception e) {
                LogUtils.e(TAG + "isCollect:" + LogUtils.getErrorInfoFromException(e));
            }
        }
        return isCollect;
    }

}
