/*
 * Application subclass that exposes itself through a static getter and caches the logged-in user
 * in memory, loading it lazily from local storage. instance is set before super.onCreate, so it is
 * already available while the parent class starts up.
 */
package com.ixredex.user.base;

import com.ixredex.user.Waveform.BabyApplication;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.common.utils.InitSdkUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.constant.Constant;

/**
 * 应用入口：保存当前用户，启动时初始化第三方SDK
 */
public class BaseApplicaion extends BabyApplication {

    private static BaseApplicaion instance;
    private UserInfo userInfo;

    public static BaseApplicaion getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        LogUtils.init(Constant.IS_DEBUG, "ixredex");
        InitSdkUtils.init();
    }

    /**
     * 内存中没有时取本地保存的用户
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoSaveUtils.getUserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only the in-memory copy is dropped; the next getUserInfo reloads whatever UserInfoSaveUtils
     * still holds.
     */
    public void clearInfo() {
        userInfo = null;
    }
}
