/*
 * Drives the registration screen in the same way as the password-reset presenter. It offers an
 * auth-code request for a phone number, and a form submission that is validated locally before it
 * is posted. Each request is built as a HashMap and given to an HTTP helper with this presenter as
 * owner, then sent asynchronously by post(). Listener callbacks reach the view only while
 * isActive() holds. A successful registration stores the account and password through
 * UserInfoSaveUtils.
 */
package com.ixredex.user.common.presenter;

import android.text.TextUtils;

import com.ixredex.user.R;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.http.AuthCodeHttpImpl;
import com.ixredex.user.common.http.RegisterHttpImpl;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.RegisterContract;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenterImpl extends BasePresenter<RegisterContract.IRegisterView> implements RegisterContract.IRegisterPersenter {

    @Override
    public void onSendAuthCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Nothing is sent until post() at the end of this chain; the response comes back through
        // the listener.
        AuthCodeHttpImpl authCodeHttp = new AuthCodeHttpImpl(this, map);
        authCodeHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // The view is not told about errors in this callback; false is returned to the
                // base protocol class.
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean t) {
                if (isActive()) {
                    // A null result, or one where isHttpSuccess() is false, shows a generic toast;
                    // only a real success calls onSendAuthCodeSuccess.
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
    public void onRegister(String account, String pass, String repeatPass, String code) {
        // Validation stops at the first failing check, in the order account, password, code,
        // matching passwords. For example, a filled form with pass "a" and repeatPass "b" reaches
        // only the mismatch branch.
        if (TextUtils.isEmpty(account)) {
            if (isActive()) {
                getView().onRegisterFail(UIUtils.getString(R.string.login_input_account));
            }
        } else if (TextUtils.isEmpty(pass)) {
            if (isActive()) {
                getView().onRegisterFail(UIUtils.getString(R.string.login_inputpass));
            }
        } else if (TextUtils.isEmpty(code)) {
            if (isActive()) {
                getView().onRegisterFail(UIUtils.getString(R.string.not_auth_code));
            }
        } else if (!pass.equals(repeatPass)) {
            if (isActive()) {
                getView().onRegisterFail(UIUtils.getString(R.string.pass_different));
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            // The same account string is sent under both the account key and the phone key.
            map.put("account", account);
            map.put("password", pass);
            map.put("code", code);
            map.put("phone", account);
            RegisterHttpImpl registerHttp = new RegisterHttpImpl(this, map,
                    "https://server.example:8080/app/user/addUser");
            registerHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
                @Override
                public boolean onHttpError(ResultBean errorBean) {
                    if (isActive()) {
                        // Shows the message from the error bean rather than a local string.
                        getView().onRegisterFail(errorBean.getMessage());
                    }
                    return true;
                }

                @Override
                public void onHttpSuccess(ResultBean t) {
                    if (isActive()) {
                        // Only null counts as failure here; a non-null bean is accepted without
                        // checking isHttpSuccess().
                        if (t == null) {
                            getView().onRegisterFail(UIUtils.getString(R.string.login_fail));
                        } else {
                            // The view is notified before the credentials are saved, so code that
                            // runs synchronously inside onRegisterSuccess cannot see them yet.
                            getView().onRegisterSuccess();
                            UserInfoSaveUtils.saveAccount(account);
                            UserInfoSaveUtils.savePassword(pass);
                        }
                    }
                }
            }).post();
        }
    }
}
