/*
 * Synchronous POST to a fixed server address whose JSON reply fastjson maps onto
 * GetBaseUserInfoByIMEIResultBean.
 */
package com.ixredex.user.modules.healthhome.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;

import java.util.Map;

public class GetBaseUserInofByIMEIHttpProtocol extends BaseSyncPostHttpProtocol<GetBaseUserInfoByIMEIResultBean> {

    /**
     * The synchronous base class takes the address first and the parameters second, the reverse of
     * the asynchronous constructors in this package.
     */
    public GetBaseUserInofByIMEIHttpProtocol(@NonNull Map<String, Object> params) {
        super("http://api.health.example:8080/app/usereq/userdata", params);
    }

    @Override
    public GetBaseUserInfoByIMEIResultBean parseJson(@NonNull String resonseString) {
        // fastjson binds reply keys to bean properties by name and skips keys it cannot match.
        return JSON.parseObject(resonseString, GetBaseUserInfoByIMEIResultBean.class);
    }
}
