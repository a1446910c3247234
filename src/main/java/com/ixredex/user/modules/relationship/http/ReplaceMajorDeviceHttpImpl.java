/*
 * Posts a user's device-status change asynchronously for an activity and parses the reply into a
 * ResultBean; DeviceMajorPresenterImpl.replaceDevice fills the map with userid, imei and oldimei.
 */
package com.ixredex.user.modules.relationship.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class ReplaceMajorDeviceHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public ReplaceMajorDeviceHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity,params,"http://server.example:8080/Mozi/usereq/userequipmentstatus");

    }

    /**
     * Only the success flag of this generic bean is read by the caller.
     */
    @Override
    public ResultBean parseObejct(String result) {
        return JSON.parseObject(result,ResultBean.class);
    }
}
