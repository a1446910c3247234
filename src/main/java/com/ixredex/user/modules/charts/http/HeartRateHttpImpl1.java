package com.ixredex.user.modules.charts.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.charts.bean.ChartData1;

import java.util.Map;

/**
 * 同步获取波形数据HTTP实现类
 */
public class HeartRateHttpImpl1 extends BaseSyncPostHttpProtocol<ChartData1> {

    public HeartRateHttpImpl1( @NonNull Map<String, Object> params) {
        super("http://api.example:8080/app/waveform/getData", params);
    }

    @Override
    public ChartData1 parseJson(@NonNull String json) {
        ChartData1 resultBean= JSON.parseObject(json,ChartData1.class);
        return resultBean;
    }
}
