/*
 * Declares the demo login screen's view callbacks and its single presenter action, with the view
 * extending the shared base view.
 */
package com.ixredex.user.demo.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface Demo1Contract {
    interface IDemo1View extends BaseContract.IBaseView {
        //显示登录成功
        void onLoginSuccess();
        //显示登录失败
        void onLoginFail(String message);
    }

    interface IDemo1Persenter {
        void login(String account, String pass);
    }
}
