/*
 * Asynchronous POST to a fixed QR code address whose JSON reply fastjson maps onto
 * ShareQrCodeResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.healthhome.bean.ShareQrCodeResultBean;

import java.util.Map;

/**
 * 分享老人二维码
 */

public class ShareEldersQrCodeHttpImpl extends BaseAsyncPostHttpProtocol<ShareQrCodeResultBean> {

    /**
     * Like AuthObservedHttpImpl, it is owned by a presenter rather than an activity, but here the
     * address is fixed.
     */
    public ShareEldersQrCodeHttpImpl(@NonNull BasePresenter basePresenter, @NonNull Map<String, Object> params) {
        super(basePresenter, params, "http://api.health.example:8080/app/qrcode/generateqrcode");
    }

    @Override
    public ShareQrCodeResultBean parseObejct(String result) {
        // Malformed reply text makes fastjson throw a JSONException rather than return a bean.
        return JSON.parseObject(result, ShareQrCodeResultBean.class);
    }
}
