/*
 * Generic asynchronous POST whose reply is parsed only into the plain ResultBean, for calls that
 * need just the shared status fields. The three constructors forward the presenter or activity,
 * the body map and, where given, the endpoint to the base protocol without change.
 */
package com.ixredex.user.httpmanager;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class CommonHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public CommonHttpImpl(@NonNull BasePresenter presenter, @NonNull Map<String, Object> data) {
        super(presenter, data);
    }

    public CommonHttpImpl(@NonNull BasePresenter presenter, @NonNull Map<String, Object> data, @NonNull String url) {
        super(presenter, data, url);
    }

    public CommonHttpImpl(@NonNull BaseActivity activity, @NonNull Map<String, Object> data, @NonNull String url) {
        super(activity, data, url);
    }

    /**
     * Called with the reply text; returns whatever fastjson maps onto ResultBean, reading no
     * fields beyond the shared ones.
     */
    @Override
    public ResultBean parseObejct(String json) {
        return JSON.parseObject(json, ResultBean.class);
    }



}
