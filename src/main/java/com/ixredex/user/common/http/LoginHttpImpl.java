/*
 * Login request whose response text is parsed by fastjson into LoginResultBean. It can be built
 * two ways: from a presenter, leaving the URL to the base class's two-argument constructor, or
 * from a BaseActivity with an explicit URL path.
 */
package com.ixredex.user.common.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.LoginResultBean;

import java.util.Map;

public class LoginHttpImpl extends BaseAsyncPostHttpProtocol<LoginResultBean> {

    public LoginHttpImpl(@NonNull BasePresenter presenter, @NonNull Map<String, Object> postParams) {
        super(presenter, postParams);
    }

    /**
     * Used when the caller is an activity and chooses the endpoint itself.
     */
    public LoginHttpImpl(@NonNull BaseActivity baseActivity,
                         @NonNull Map<String, Object> postParams,
                         @NonNull String urlPath) {
        super(baseActivity, postParams, urlPath);
    }

    @Override
    public LoginResultBean parseObejct(String string) {
        return JSON.parseObject(string, LoginResultBean.class);
    }
}
