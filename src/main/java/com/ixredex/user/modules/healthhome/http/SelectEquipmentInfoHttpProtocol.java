/*
 * Synchronous POST to a fixed address whose JSON reply is mapped onto HealthPageResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.HealthPageResultBean;

import java.util.Map;

/**
 * 选择用户信息
 */

public class SelectEquipmentInfoHttpProtocol extends BaseSyncPostHttpProtocol<HealthPageResultBean> {

    /**
     * The address goes to the synchronous base class first and the parameter map second.
     */
    public SelectEquipmentInfoHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://api.health.example:8080/app/usereq/selelctUsereqvo", params);
    }

    @Override
    public HealthPageResultBean parseJson(@NonNull String resonseString) {
        // Shares its result type with UserEquipmentHttpProtocol, though the two post to different
        // addresses.
        return JSON.parseObject(resonseString, HealthPageResultBean.class);
    }
}
