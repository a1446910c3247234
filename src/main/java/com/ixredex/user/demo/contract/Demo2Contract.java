/*
 * Declares a demo view that receives loaded result text; its presenter interface adds no methods.
 */
package com.ixredex.user.demo.contract;

import com.ixredex.user.base.mvp.BaseContract;

/**
 * 动态显示V
 */
public interface Demo2Contract {
    interface IDemo2View extends BaseContract.IBaseView {
        //显示请求情况的结果
        void onLoadingResultData(String data);
    }

    interface IDemo2Persenter {}
}
