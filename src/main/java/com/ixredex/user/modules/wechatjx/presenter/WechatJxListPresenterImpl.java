/*
 * Loads article pages for the list view and accumulates them in resultList, which the fragment
 * copies into its adapter. The view sets isCurrentPullRefresh before each load. That flag chooses
 * between restarting at page 1 and replacing the list, or appending the next page with duplicates
 * skipped. currentPager and isCanLoadMore follow the server's page number and page total. Every
 * return path goes through resetLoadState, which reports the outcome, re-enables both gestures and
 * clears the refresh flag.
 */
package com.ixredex.user.modules.wechatjx.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.contract.WechatJxListContract;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.bean.WeChatListResultBean;
import com.ixredex.user.modules.wechatjx.model.WechatJxListHttpProtocol;

import java.util.ArrayList;
import java.util.List;

public class WechatJxListPresenterImpl extends BasePresenter<WechatJxListContract.IWechatJxListView> implements WechatJxListContract.IWechatJxListPersenter {


    /**
     * Public so the fragment can read it directly in initData.
     */
    public List<WeChatJxDetialListBean> resultList = new ArrayList<>();

    public int currentPager = 1;
    public boolean isCanLoadMore = true;


    public boolean isCurrentPullRefresh = false;


    private WechatJxListHttpProtocol httpProtocol;

    @Override
    public ResultStatus onLoading() {

        if (httpProtocol == null) {
            httpProtocol = new WechatJxListHttpProtocol();
        }

        // A refresh turns off load more, and a load more turns off pull refresh, so the two
        // requests never run together.
        if (isCurrentPullRefresh) {
            currentPager = 1;
            if (getView() != null) {
                getView().setLoadMoreEnable(false);
            }

        } else {
            if (getView() != null) {
                getView().setPullRefreshEnable(false);
            }

        }

        httpProtocol.putParams("pno", currentPager);
        WeChatListResultBean resultBean = httpProtocol.getData();
        if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getResult() != null) {
            WeChatListResultBean.WeChatJxListBean weChatJxListBean = resultBean.getResult();
            // Example: pno 3 of totalPage 5 sets the next page to 4 and keeps load more on; pno 5
            // of 5 turns it off.
            if (weChatJxListBean.getPno() < weChatJxListBean.getTotalPage()) {
                currentPager = weChatJxListBean.getPno() + 1;
                isCanLoadMore = true;
            } else {
                isCanLoadMore = false;
            }

            List<WeChatJxDetialListBean> tempList = weChatJxListBean.getList();


            // EMPTY is returned only when nothing has ever been loaded; an empty page after
            // earlier pages counts as SUCCESS and keeps the old rows.
            if ((tempList == null || tempList.isEmpty()) && resultList.size() == 0) {
                resetLoadState(true);
                return ResultStatus.EMPTY;
            } else {
                if (tempList != null && tempList.size() > 0) {
                    if (isCurrentPullRefresh) {
                        resultList.clear();
                        resultList.addAll(tempList);
                    } else {
                        for (WeChatJxDetialListBean bean : tempList) {
                            // Duplicate detection uses List.contains, so it depends on the bean's
                            // equals.
                            if (resultList.contains(bean) == false) {
                                resultList.add(bean);
                            } else {
                                LogUtils.e(TAG + "重复了:" + bean.getTitle());
                            }
                        }
                    }
                }
                resetLoadState(true);
                return ResultStatus.SUCCESS;
            }

        }

        // A null response, an HTTP failure or a null result all end here; currentPager is not
        // advanced, so the next attempt asks for the same page.
        resetLoadState(false);
        return ResultStatus.ERROR;
    }


    private void resetLoadState(boolean isSuccess) {

        if (getView() != null) {
            if (isSuccess) {
                getView().onLoadSuccess();
            } else {
                getView().onLoadFail();
            }
            getView().setLoadMoreEnable(true);
            getView().setPullRefreshEnable(true);
        }

        // Cleared even when no view is attached, so a later load more is not treated as a refresh.
        isCurrentPullRefresh = false;
    }
}
