/*
 * Posts an administrator's user-creation request asynchronously for an activity and parses the
 * reply into a CreateUserResultBean, so callers get created-user data rather than a bare
 * ResultBean.
 */
package com.ixredex.user.modules.relationship.http;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.modules.relationship.bean.CreateUserResultBean;

import java.util.Map;

public class CreateUserByAdminHttpImpl extends BaseAsyncPostHttpProtocol<CreateUserResultBean> {

    public CreateUserByAdminHttpImpl(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> params) {
        super(baseActivity,params, "http://server.example:8080/Mozi/user/addUsermanagement");

    }

    /**
     * Reply keys are mapped by property name, and malformed JSON makes fastjson throw.
     */
    @Override
    public CreateUserResultBean parseObejct(String result) {
        return JSON.parseObject(result,CreateUserResultBean.class);
    }
}
