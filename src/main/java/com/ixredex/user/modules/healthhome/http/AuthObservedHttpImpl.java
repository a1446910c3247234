/*
 * Asynchronous POST request whose JSON reply fastjson maps onto AuthObservedResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.healthhome.bean.AuthObservedResultBean;

import java.util.Map;

/**
 * 开启关注
 */

public class AuthObservedHttpImpl extends BaseAsyncPostHttpProtocol<AuthObservedResultBean> {

    /**
     * Unlike most request classes here, the address comes from the caller, and the owner is a
     * presenter rather than an activity.
     */
    public AuthObservedHttpImpl(@NonNull BasePresenter basePresenter, @NonNull Map<String, Object> params, @NonNull String urlAddress) {
        super(basePresenter, params, urlAddress);
    }

    @Override
    public AuthObservedResultBean parseObejct(String result) {
        // fastjson throws a JSONException on malformed reply text instead of returning a bean.
        return JSON.parseObject(result, AuthObservedResultBean.class);
    }
}
