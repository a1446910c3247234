/*
 * The presenter receives a username and password. The view then gets either a non-null UserInfo on
 * success or an error tip on failure.
 */
package com.ixredex.user.contract;

import android.support.annotation.NonNull;

import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.common.bean.UserInfo;

public interface LoginContract {
    interface ILoginView extends BaseContract.IBaseView {
        void onLoginSuccess(@NonNull UserInfo bean);

        void onLoginFail(String errorTip);
    }

    interface ILoginPersenter  {
        void onLogin(String username, String pwd);
    }
}
