/*
 * Synchronous POST to a fixed chat address whose JSON reply is mapped onto
 * LatestMessageResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.LatestMessageResultBean;

import java.util.Map;

/**
 * 最新消息
 */
public class LatestMessageHttpProtocol extends BaseSyncPostHttpProtocol<LatestMessageResultBean> {

    /**
     * Needs no activity or presenter, only the parameter map; the address is passed to the base
     * class ahead of it.
     */
    public LatestMessageHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://api.health.example:8080/app/chat/selectchat", params);
    }

    @Override
    public LatestMessageResultBean parseJson(@NonNull String resonseString) {
        // fastjson throws a JSONException on malformed reply text.
        return JSON.parseObject(resonseString, LatestMessageResultBean.class);
    }
}
