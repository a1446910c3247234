/*
 * Synchronous POST to a fixed address for a device's current data, with the JSON reply mapped onto
 * HealthPageResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.HealthPageResultBean;

import java.util.Map;

/**
 * 根据设备imei查询设备的当前数据
 */

public class UserEquipmentHttpProtocol extends BaseSyncPostHttpProtocol<HealthPageResultBean> {

    /**
     * The address is passed to the synchronous base class ahead of the parameter map; no activity
     * or presenter is needed.
     */
    public UserEquipmentHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://api.health.example:8080/app/usereq/selectuserdata", params);
    }

    @Override
    public HealthPageResultBean parseJson(@NonNull String resonseString) {
        // Uses the same result type as SelectEquipmentInfoHttpProtocol, so both replies must fit
        // HealthPageResultBean's properties.
        return JSON.parseObject(resonseString, HealthPageResultBean.class);
    }
}
