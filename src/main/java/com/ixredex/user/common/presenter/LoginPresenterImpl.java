/*
 * Handles login and a version query for a presenter bound to an activity. onLogin validates the
 * account and password and saves them through UserInfoSaveUtils before any network call. It then
 * posts them to the login endpoint with the automatic session id turned off, and reports the
 * outcome to the view. toUpdata posts an empty request to the version helper: a failure is
 * broadcast on the default EventBus as a VersionEventBean, and a success only shows a toast. View
 * callbacks are guarded by isActive().
 */
package com.ixredex.user.common.presenter;

import android.text.TextUtils;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.LoginResultBean;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.bean.VersionBean;
import com.ixredex.user.common.http.GetVersionHttpImpl;
import com.ixredex.user.common.http.LoginHttpImpl;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.LoginContract;
import com.ixredex.user.modules.relationship.bean.VersionEventBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenterImpl extends BasePresenter<LoginContract.ILoginView> implements LoginContract.ILoginPersenter {

    public String version;

    /**
     * The HTTP helpers below use baseActivity, which is inherited from the base presenter.
     */
    public LoginPresenterImpl(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onLogin(String account, String pass) {
        // An empty account is checked before an empty password, so only the first problem reaches
        // onLoginFail.
        if (TextUtils.isEmpty(account)) {
            if (isActive()) {
                getView().onLoginFail(UIUtils.getString(R.string.login_input_account));
            }
        } else if (TextUtils.isEmpty(pass)) {
            if (isActive()) {
                getView().onLoginFail(UIUtils.getString(R.string.login_inputpass));
            }
        } else {
            // Credentials are stored before the request is sent, so they stay saved even when the
            // login then fails.
            UserInfoSaveUtils.saveAccount(account);
            UserInfoSaveUtils.savePassword(pass);

            Map<String, Object> map = new HashMap<>();
            map.put("account", account);
            map.put("password", pass);
            LoginHttpImpl loginHttp = new LoginHttpImpl(baseActivity, map,
                    "https://server.example:8080/app/user/landingUser");
            // Turns off the helper's automatic session id for this request only; the version
            // request in toUpdata keeps the helper's default.
            loginHttp.setIsAutoAddSessionId(false);
            loginHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<LoginResultBean>() {
                @Override
                public boolean onHttpError(ResultBean errorBean) {
                    if (isActive()) {
                        getView().onLoginFail(errorBean.getMessage());
                    }
                    return true;
                }

                @Override
                public void onHttpSuccess(LoginResultBean t) {
                    if (isActive()) {
                        // Success needs a non-null bean, non-null data and isUserInfoFull()
                        // returning true. Any missing piece gives the generic login_fail message;
                        // only a complete result hands its data to onLoginSuccess.
                        if (t == null || t.getData() == null || !t.getData().isUserInfoFull()) {
                            getView().onLoginFail(UIUtils.getString(R.string.login_fail));
                        } else {
                            getView().onLoginSuccess(t.getData());
                        }
                    }
                }
            }).post();
        }
    }

    public void toUpdata(){


        // The version request carries no parameters, but an empty map is still passed to the
        // helper.
        Map<String, Object> map = new HashMap<>();
        GetVersionHttpImpl getVersionHttp = new GetVersionHttpImpl(baseActivity, map);
        getVersionHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<VersionBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {

                // This runs without an isActive() check, so subscribers on the default EventBus
                // get the failure even after the view is gone; "11" is appended to the message.
                EventBus.getDefault().post(new VersionEventBean(errorBean.getMessage()+"11"));

                return false;
            }

            @Override
            public void onHttpSuccess(VersionBean t) {
                // A null result shows one toast and any non-null result shows the other; the
                // bean's contents are not inspected.
                if (isActive()) {
                    if (t == null) {
                        UIUtils.showToast("失败");
                    } else {
                        UIUtils.showToast("成功");
                    }
                }
            }
        }).post();
    }
}
