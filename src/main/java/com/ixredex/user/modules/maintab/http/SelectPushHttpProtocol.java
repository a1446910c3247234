/*
 * Fetches a user's push-notification settings with a blocking POST to the selectPush endpoint, and
 * turns the JSON reply into a SelectPushResultBean using fastjson.
 */
package com.ixredex.user.modules.maintab.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.maintab.bean.SelectPushResultBean;

import java.util.Map;

public class SelectPushHttpProtocol extends BaseSyncPostHttpProtocol<SelectPushResultBean>{

    public SelectPushHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://www.health.example:8080/app/push/selectPush", params);
    }


    @Override
    public SelectPushResultBean parseJson(@NonNull String resultStr) {
        // fastjson maps the reply's JSON keys onto the bean's properties by name.
        return JSON.parseObject(resultStr, SelectPushResultBean.class);
    }
}
