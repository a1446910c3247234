/*
 * Password-recovery request that posts the presenter's parameters to a fixed recover-password
 * endpoint over HTTPS.
 */
package com.ixredex.user.common.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;

import java.util.Map;

public class ResetPasswordHttpImpl extends BaseAsyncPostHttpProtocol<ResultBean> {

    public ResetPasswordHttpImpl(@NonNull BasePresenter presenter,
                                 @NonNull Map<String, Object> postParams,
                                 @NonNull String urlPath) {
        super(presenter, postParams, "https://api.example:8080/Mozi/user/recoverpassword");
    }

    /**
     * Parses the reply into the same ResultBean shape used by the register and send-code requests.
     */
    @Override
    public ResultBean parseObejct(String string) {
        return JSON.parseObject(string, ResultBean.class);
    }
}
