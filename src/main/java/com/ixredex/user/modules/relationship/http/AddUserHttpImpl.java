/*
 * Posts a device-binding request asynchronously and parses the reply into a ResultBean; unlike the
 * other async protocols here, it is tied to a presenter rather than an activity.
 */
package com.ixredex.user.modules.relationship.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class AddUserHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public AddUserHttpImpl(@NonNull BasePresenter basePresenter, @NonNull Map<String, Object> params) {
        super(basePresenter, params, "http://server.example:8080/Mozi/usereq/bindDev");

    }

    /**
     * Uses the same by-name fastjson mapping as the other ResultBean protocols in this package.
     */
    @Override
    public ResultBean parseObejct(String result) {
        return JSON.parseObject(result,ResultBean.class);
    }
}
