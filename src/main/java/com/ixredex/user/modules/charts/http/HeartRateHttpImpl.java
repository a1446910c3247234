/*
 * Posts the given parameter map to the fixed endpoint set in its constructor through the shared
 * async POST base class and maps the response onto a ChartsReusltBean with fastjson;
 * LineChartPresenter.loadDataHeartRate builds and posts it.
 */
package com.ixredex.user.modules.charts.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.modules.charts.bean.ChartsReusltBean;

import java.util.Map;

/**
 * 获取心率信息HTTP实现类
 */
public class HeartRateHttpImpl extends BaseAsyncPostHttpProtocol<ChartsReusltBean> {

    public HeartRateHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity, params, "http://api.example:8080/app/health/selecthealth");
    }

    @Override
    public ChartsReusltBean parseObejct(String result) {
        return JSON.parseObject(result,ChartsReusltBean.class);
    }
}
