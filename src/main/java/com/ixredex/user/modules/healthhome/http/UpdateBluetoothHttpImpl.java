/*
 * Asynchronous POST that changes a bound bluetooth device at a fixed address, with the reply
 * mapped onto the shared ResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

/**
 * 修改绑定血压计（0:心率带 1:血压计 2:血糖仪）
 */

public class UpdateBluetoothHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    /**
     * Takes an activity owner plus a parameter map that the caller fills with the device fields.
     */
    public UpdateBluetoothHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.health.example:8080/app/equipment/updatebluetooth");
    }

    @Override
    public ResultBean parseObejct(String result) {
        // fastjson binds reply keys to ResultBean by property name and skips unknown keys.
        return JSON.parseObject(result, ResultBean.class);
    }
}
