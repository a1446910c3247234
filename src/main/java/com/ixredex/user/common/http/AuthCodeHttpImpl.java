/*
 * Request for sending an SMS verification code: it passes the presenter and post parameters to
 * BaseAsyncPostHttpProtocol with a fixed send-SMS endpoint, and parseObejct turns the response
 * text into a ResultBean using fastjson.
 */
package com.ixredex.user.common.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class AuthCodeHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public AuthCodeHttpImpl(@NonNull BasePresenter presenter,
                            @NonNull Map<String, Object> postParams) {
        super(presenter, postParams, "http://api.example:8080/Mozi/user/sendSMS");
    }

    @Override
    public ResultBean parseObejct(String string) {
        return JSON.parseObject(string, ResultBean.class);
    }

}
