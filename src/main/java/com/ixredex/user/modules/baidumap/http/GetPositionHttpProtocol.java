/*
 * Synchronous POST to the position query endpoint, with the request body taken entirely from the
 * caller's map and the reply parsed into GetPositionResultBean.
 */
package com.ixredex.user.modules.baidumap.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.baidumap.bean.GetPositionResultBean;

import java.util.Map;

public class GetPositionHttpProtocol extends BaseSyncPostHttpProtocol<GetPositionResultBean> {

    public GetPositionHttpProtocol(@NonNull Map<String, Object> data) {
        super("http://server.example:8080/app/positionig/selectimeiPositionig", data);
    }

    @Override
    public GetPositionResultBean parseJson(@NonNull String jsonString) {
        return JSON.parseObject(jsonString, GetPositionResultBean.class);
    }
}
