/*
 * Version-info request tied to a BaseActivity rather than a presenter; it hands the activity, the
 * parameters and a fixed version endpoint to the base POST protocol.
 */
package com.ixredex.user.common.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.VersionBean;

import java.util.Map;

/**
 * 获取版本信息的请求
 */

public class GetVersionHttpImpl extends BaseAsyncPostHttpProtocol<VersionBean> {

    public GetVersionHttpImpl(@NonNull BaseActivity baseActivity,
                             @NonNull Map<String, Object> postParams) {
        super(baseActivity, postParams, "http://api.example:8080/Mozi/appversion/getVersion");
    }

    @Override
    public VersionBean parseObejct(String string) {
        // Maps the response JSON onto VersionBean with fastjson.
        return JSON.parseObject(string, VersionBean.class);
    }

}
