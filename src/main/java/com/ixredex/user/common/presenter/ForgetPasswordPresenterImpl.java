/*
 * Drives the password-reset screen with two calls: one requests an auth code for a phone number,
 * and the other validates the form locally and posts the reset only when every check passes. Both
 * build a HashMap of fields, give it to an HTTP helper along with this presenter, attach a
 * listener and call post(), so results arrive asynchronously. View callbacks are guarded by
 * isActive(), so a view that has gone away receives nothing. After a successful reset, the account
 * and password are stored through UserInfoSaveUtils before the view is told.
 */
package com.ixredex.user.common.presenter;

import android.text.TextUtils;

import com.ixredex.user.R;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.http.AuthCodeHttpImpl;
import com.ixredex.user.common.http.ResetPasswordHttpImpl;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.ForgetPasswordContract;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenterImpl extends BasePresenter<ForgetPasswordContract.IForgetPasswordView> implements ForgetPasswordContract.IForgetPasswordPersenter {
    @Override
    public void onSendAuthCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The helper gets this presenter as its owner and the map as the request body; nothing is
        // sent until post() at the end of the chain.
        AuthCodeHttpImpl authCodeHttp = new AuthCodeHttpImpl(this, map);
        authCodeHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // Errors are not reported to the view here; the false result is handed back to the
                // base protocol class.
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean t) {
                if (isActive()) {
                    // A null bean, or one whose isHttpSuccess() is false, counts as failure and
                    // shows a generic toast instead of reaching the view.
                    if (t == null || !t.isHttpSuccess()) {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    } else {
                        getView().onSendAuthCodeSuccess();
                    }
                }
            }
        }).post();
    }

    @Override
    public void onResetPassword(String account, String pass, String repeatPass, String code) {
        // Checks run in a fixed order and stop at the first failure, so only one message reaches
        // the view. For example, an empty account combined with an empty code reports only the
        // account message.
        if (TextUtils.isEmpty(account)) {
            if (isActive()) {
                getView().onResetFail(UIUtils.getString(R.string.login_input_account));
            }
        } else if (TextUtils.isEmpty(pass)) {
            if (isActive()) {
                getView().onResetFail(UIUtils.getString(R.string.login_inputpass));
            }
        } else if (TextUtils.isEmpty(code)) {
            if (isActive()) {
                getView().onResetFail(UIUtils.getString(R.string.not_auth_code));
            }
        } else if (!pass.equals(repeatPass)) {
            if (isActive()) {
                getView().onResetFail(UIUtils.getString(R.string.pass_different));
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            // The account string is sent under the phone key, next to the password and the auth
            // code.
            map.put("phone", account);
            map.put("password", pass);
            map.put("code", code);
            map.put("phone", account);
            ResetPasswordHttpImpl resetHttp = new ResetPasswordHttpImpl(this, map,
                    "http://server.example:8080/app/user/addUser");
            resetHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
                @Override
                public boolean onHttpError(ResultBean errorBean) {
                    if (isActive()) {
                        // The failure text comes from the error bean's own message rather than
                        // from a local string resource.
                        getView().onResetFail(errorBean.getMessage());
                    }
                    return true;
                }

                @Override
                public void onHttpSuccess(ResultBean t) {
                    if (isActive()) {
                        // Only a null bean counts as failure here; unlike the auth-code listener,
                        // isHttpSuccess() is not checked.
                        if (t == null) {
                            getView().onResetFail(UIUtils.getString(R.string.fail_tips));
                        } else {
                            // The credentials are saved before onResetSuccess, so they are already
                            // stored when the view reacts.
                            UserInfoSaveUtils.saveAccount(account);
                            UserInfoSaveUtils.savePassword(pass);
                            getView().onResetSuccess();
                        }
                    }
                }
            }).post();
        }
    }
}
