/*
 * Asynchronous POST of a chat message to a fixed address, with the reply mapped onto the shared
 * ResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

/**
 * 发送消息
 */
public class SendMessageHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    /**
     * The parameter map carries whatever message fields the caller builds; the activity is the
     * owner passed to the base class.
     */
    public SendMessageHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.health.example:8080/app/chat/sendMessage");
    }

    @Override
    public ResultBean parseObejct(String result) {
        // fastjson binds reply keys to ResultBean by property name and skips unknown keys.
        return JSON.parseObject(result, ResultBean.class);
    }
}
