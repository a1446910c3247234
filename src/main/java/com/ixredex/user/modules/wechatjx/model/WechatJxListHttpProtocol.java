/*
 * Queries the article list endpoint and parses its JSON body into WeChatListResultBean with
 * fastjson; paging parameters come from the base class and the presenter.
 */
package com.ixredex.user.modules.wechatjx.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.modules.wechatjx.bean.WeChatListResultBean;

public class WechatJxListHttpProtocol extends WechatBaseHttpProtocol<WeChatListResultBean> {

    public WechatJxListHttpProtocol() {
        super("http://v.juhe.cn/weixin/query");
    }

    @Override
    public WeChatListResultBean parseJson(@NonNull String json) {
        return JSON.parseObject(json, WeChatListResultBean.class);
    }
}
