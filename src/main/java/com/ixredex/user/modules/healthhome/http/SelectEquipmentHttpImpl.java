/*
 * Asynchronous POST to a fixed equipment address whose JSON reply fastjson maps onto
 * SelectEquipmentResultBean, the same type the detail view's bluetooth and device callbacks
 * receive.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;

import java.util.Map;

/**
 * 根据设备imei查询设备的蓝牙和基础信息
 */

public class SelectEquipmentHttpImpl extends BaseAsyncPostHttpProtocol<SelectEquipmentResultBean> {

    /**
     * Takes an activity owner plus the parameter map; the address is fixed in the super call.
     */
    public SelectEquipmentHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.health.example:8080/app/equipment/selectEquipment");
    }

    @Override
    public SelectEquipmentResultBean parseObejct(String result) {
        // Malformed reply text makes fastjson throw a JSONException rather than return a bean.
        return JSON.parseObject(result, SelectEquipmentResultBean.class);
    }
}
