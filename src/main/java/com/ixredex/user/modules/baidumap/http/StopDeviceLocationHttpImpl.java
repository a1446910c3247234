/*
 * Asynchronous, presenter-bound POST to the positioning operation endpoint that
 * StartDeviceLocationProtocol also uses, parsing the reply into the base ResultBean. The class
 * adds only that fixed endpoint to the presenter and data map the caller passes, so the request
 * body is whatever the caller builds.
 */
package com.ixredex.user.modules.baidumap.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

/**
 * 描述：停止设备定位
 */

public class StopDeviceLocationHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public StopDeviceLocationHttpImpl(@NonNull BasePresenter basePresenter, @NonNull Map<String, Object> data) {
        super(basePresenter, data, "http://server.example:8080/app/positionig/positionigoperation");
    }

    @Override
    public ResultBean parseObejct(String json) {
        return JSON.parseObject(json, ResultBean.class);
    }

}
