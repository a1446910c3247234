/*
 * Posts the given parameters to the waveform endpoint through BaseSyncPostHttpProtocol and turns
 * the JSON reply into a WaveformResultBean.
 */
package com.ixredex.user.modules.charts.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.charts.bean.WaveformResultBean;

import java.util.Map;

/**
 * 同步获取波形数据HTTP实现类
 */
public class WaveformHttpImpl extends BaseSyncPostHttpProtocol<WaveformResultBean> {

    public WaveformHttpImpl( @NonNull Map<String, Object> params) {
        super("http://api.example:8080/app/waveform/getData", params);
    }

    @Override
    public WaveformResultBean parseJson(@NonNull String json) {
        // fastjson matches JSON keys to the bean's setters by name.
        return JSON.parseObject(json,WaveformResultBean.class);
    }
}
