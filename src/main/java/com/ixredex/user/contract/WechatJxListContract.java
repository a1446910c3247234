/*
 * Only the view side declares methods: it toggles pull-to-refresh and load-more and hears of load
 * success or failure.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface WechatJxListContract {


    interface IWechatJxListView extends BaseContract.IBaseView{

        void setPullRefreshEnable(boolean isEnable);

        void setLoadMoreEnable(boolean isEnable);

        void onLoadSuccess();

        void onLoadFail();
    }

    interface IWechatJxListPersenter{


    }
}
