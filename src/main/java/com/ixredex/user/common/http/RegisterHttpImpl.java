/*
 * Registration request whose reply is parsed into ResultBean by fastjson. Both constructors take a
 * presenter: one leaves the URL to the base class's two-argument constructor, the other forwards a
 * path given by the caller, so the caller picks which endpoint is hit.
 */
package com.ixredex.user.common.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class RegisterHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public RegisterHttpImpl(@NonNull BasePresenter presenter,
                            @NonNull Map<String, Object> postParams) {
        super(presenter, postParams);
    }

    public RegisterHttpImpl(@NonNull BasePresenter presenter,
                            @NonNull Map<String, Object> postParams,
                            @NonNull String urlPath) {
        super(presenter, postParams, urlPath);
    }

    @Override
    public ResultBean parseObejct(String string) {
        return JSON.parseObject(string, ResultBean.class);
    }
}
