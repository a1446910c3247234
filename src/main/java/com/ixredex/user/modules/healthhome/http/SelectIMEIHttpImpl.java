/*
 * Asynchronous POST to a fixed user address for a linked IMEI, with the reply mapped onto the
 * shared ResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

/**
 * 查询关联设备的IMEI
 */

public class SelectIMEIHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    /**
     * Takes an activity owner plus the parameter map; only the address is fixed here.
     */
    public SelectIMEIHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.health.example:8080/app/user/selectImei");
    }

    @Override
    public ResultBean parseObejct(String result) {
        // fastjson binds reply keys to ResultBean by property name and skips unknown keys.
        return JSON.parseObject(result, ResultBean.class);
    }
}
