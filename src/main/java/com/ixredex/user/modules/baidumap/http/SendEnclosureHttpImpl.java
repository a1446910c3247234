/*
 * Asynchronous POST bound to a presenter that sends fence radius and midpoint settings to a fixed
 * endpoint. The reply is parsed only into the base ResultBean, so callers see just the shared
 * status fields. The class adds only that endpoint to the presenter and map passed in.
 */
package com.ixredex.user.modules.baidumap.http;

import android.support.annotation.NonNull;

import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

/**
 * 描述：设置围栏半径和中心点
 */

public class SendEnclosureHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {
    public SendEnclosureHttpImpl(@NonNull BasePresenter mBasePresenter, Map<String, Object> mData) {
        super(mBasePresenter, mData,"http://server.example:8080/app/user/setRodiusAndMidpoint");
    }

    @Override
    public ResultBean parseObejct(String jsonString) {
        return com.alibaba.fastjson.JSON.parseObject(jsonString, ResultBean.class);
    }



}
