/*
 * Sends an asynchronous POST, tied to the calling presenter, to the update-avatar endpoint, and
 * fastjson turns the JSON reply into an UploadPhotoResultBean.
 */
package com.ixredex.user.modules.maintab.presenter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.maintab.bean.UploadPhotoResultBean;

import java.util.Map;

public class UploadPhotoHttpImpl extends BaseAsyncPostHttpProtocol<UploadPhotoResultBean> {


    public UploadPhotoHttpImpl(@NonNull BasePresenter presenter, @NonNull Map<String, Object> params) {
        // In this base constructor the URL comes after the presenter and the params, unlike the
        // synchronous protocol, which takes the URL first.
        super(presenter, params, "http://www.health.example:8080/app/user/updateavatar");
    }

    @Override
    public UploadPhotoResultBean parseObejct(String resultStr) {

        return JSON.parseObject(resultStr, UploadPhotoResultBean.class);
    }

}
