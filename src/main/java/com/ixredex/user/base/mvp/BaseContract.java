/*
 * Contracts shared by the MVP layers. Every model sees the same OkHttpClientManager through the
 * interface field, which is implicitly static.
 */
package com.ixredex.user.base.mvp;

import com.ixredex.user.httpmanager.OkHttpClientManager;

/**
 * MVP 公共契约
 */
public interface BaseContract {

    interface IBaseView {
        /** 下拉刷新结束后更新界面 */
        void pullRefreshCompleteUI();
    }

    interface IBaseModel {
        OkHttpClientManager httpClient = OkHttpClientManager.getInstance();

        void post();

        void uploadFilePost();
    }
}
