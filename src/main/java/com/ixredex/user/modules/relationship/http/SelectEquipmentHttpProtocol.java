/*
 * Looks up equipment by synchronous POST and parses the reply into a SelectEquipmentResultBean;
 * DeviceMajorPresenterImpl.onLoading sends an imei key and keeps the returned data.
 */
package com.ixredex.user.modules.relationship.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;

import java.util.Map;

public class SelectEquipmentHttpProtocol extends BaseSyncPostHttpProtocol<SelectEquipmentResultBean> {

    public SelectEquipmentHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://server.example:8080/Mozi/equipment/selectEquipment",params);
    }

    /**
     * Receives the raw reply text; fastjson maps it by property name and throws on malformed JSON.
     */
    @Override
    public SelectEquipmentResultBean parseJson(@NonNull String result) {
        return JSON.parseObject(result,SelectEquipmentResultBean.class);
    }

}
