/*
 * Fetches calibration data with a synchronous POST and parses it into a CalibrationResultBean;
 * ManualCalibrationPresenterImpl.onLoading builds the map with an id key and reads the result
 * through getData.
 */
package com.ixredex.user.modules.relationship.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;

import java.util.Map;

public class ManualCalibrationHttpProtocol extends BaseSyncPostHttpProtocol<CalibrationResultBean> {

    /**
     * The sync base class takes the endpoint first and the map second, the reverse order of the
     * async constructors.
     */
    public ManualCalibrationHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://server.example:8080/Mozi/jfhealthdao/getinfo",params);
    }

    @Override
    public CalibrationResultBean parseJson(@NonNull String result) {
        return JSON.parseObject(result,CalibrationResultBean.class);
    }

}
