/*
 * Synchronous POST to the positioning operation endpoint whose reply is read only as the base
 * ResultBean. It posts to the same endpoint as StopDeviceLocationHttpImpl, but runs synchronously
 * and needs no presenter.
 */
package com.ixredex.user.modules.baidumap.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class StartDeviceLocationProtocol extends BaseSyncPostHttpProtocol<ResultBean> {

    public StartDeviceLocationProtocol(@NonNull Map<String, Object> data) {
        super("http://server.example:8080/app/positionig/positionigoperation", data);
    }

    @Override
    public ResultBean parseJson(@NonNull String jsonString) {
        return JSON.parseObject(jsonString, ResultBean.class);
    }
}
