/*
 * Loads the collected WeChat articles from the local database into a public list that the view
 * reads, and reports whether any were found.
 */
package com.ixredex.user.modules.maintab.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.contract.CollectContract;
import com.ixredex.user.greendao.helper.WechatDaoHelper;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenterImpl extends BasePresenter<CollectContract.ICollectView> implements CollectContract.ICollectPersenter {

    public List<WeChatJxDetialListBean> resultList = new ArrayList<>();

    @Override
    public ResultStatus onLoading() {
        try {
            // The two-second pause blocks whichever thread calls onLoading.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Clearing first means each load replaces the list instead of appending duplicates.
        resultList.clear();
        resultList.addAll(WechatDaoHelper.getInstance().findAll("TYPE_COLLECT"));
        onPullRefreshComplete();
        // EMPTY when the query returned no rows, otherwise SUCCESS.
        return resultList.isEmpty() ? ResultStatus.EMPTY : ResultStatus.SUCCESS;
    }
}
