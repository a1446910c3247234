/*
 * The presenter registers with the username, password, confirmation and SMS code, or sends a code
 * to the username. The view gets a success, failure or code-sent callback.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface RegisterContract {
    interface IRegisterView extends BaseContract.IBaseView {
        void onRegisterSuccess();

        void onRegisterFail(String errorTip);

        /**
         * 发送短信验证码成功
         */
        void onSendAuthCodeSuccess();
    }

    interface IRegisterPersenter {
        void onRegister(String username, String password, String pwdConfirm, String authCode);

        void onSendAuthCode(String username);
    }
}
