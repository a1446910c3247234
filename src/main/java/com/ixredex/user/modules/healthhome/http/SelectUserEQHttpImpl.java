/*
 * Asynchronous POST to a fixed address whose JSON reply fastjson maps onto SelectUserEQResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.SelectUserEQResultBean;

import java.util.Map;

public class SelectUserEQHttpImpl extends BaseAsyncPostHttpProtocol<SelectUserEQResultBean> {

    /**
     * Takes an activity owner and a caller-built parameter map; the address is fixed in the super
     * call.
     */
    public SelectUserEQHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.health.example:8080/app/usereq/selectusereq");
    }

    @Override
    public SelectUserEQResultBean parseObejct(String result) {
        // fastjson throws a JSONException when the reply text is not valid JSON.
        return JSON.parseObject(result, SelectUserEQResultBean.class);
    }
}
