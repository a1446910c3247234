/*
 * Sends the given map as a POST to a fixed push-update endpoint through BaseAsyncPostHttpProtocol
 * and turns the response text into a plain ResultBean with fastjson.
 */
package com.ixredex.user.modules.maintab.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class UpdatePushHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {


    public UpdatePushHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String,Object> map) {
        super(baseActivity,map, "http://api.example:8080/service/push/updatePushById");
    }

    @Override
    public ResultBean parseObejct(String json) {
        // Only the fields of the base ResultBean are filled.
        return JSON.parseObject(json, ResultBean.class);
    }
}
