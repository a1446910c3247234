/*
 * Defines the password reset exchange. The presenter takes the username, new password,
 * confirmation and SMS code, or sends a code to the username. The view then gets a success,
 * failure or code-sent callback.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface ForgetPasswordContract {
    interface IForgetPasswordView extends BaseContract.IBaseView {
        void onResetSuccess();

        void onResetFail(String errorTip);

        /**
         * 发送短信验证码成功
         */
        void onSendAuthCodeSuccess();
    }

    interface IForgetPasswordPersenter  {
        void onResetPassword(String username, String password, String pwdConfirm, String authCode);

        void onSendAuthCode(String username);
    }
}
