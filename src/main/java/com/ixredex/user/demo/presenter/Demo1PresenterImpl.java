/*
 * Simulates a login behind a two-second delay and reports each outcome to the attached view.
 */
package com.ixredex.user.demo.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.demo.contract.Demo1Contract;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求
 */
public class Demo1PresenterImpl extends BasePresenter<Demo1Contract.IDemo1View> implements Demo1Contract.IDemo1Persenter {
    /**
     * Step counter that makes calls cycle: 0 fails at once with the empty-field message, 1 fails
     * after the delay with a wrong-password message, 2 succeeds and resets to 0.
     */
    private int count= 0;
    @Override
    public void login(String account, String pass) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass) || count == 0){
            count++;
            getView().onLoginFail("账号或密码不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("pass", pass);
        onHttpStart("正在登录...");
        // Handler() binds to the calling thread's Looper, so login needs a thread that has one;
        // onHttpComplete runs before the view hears the outcome.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onHttpComplete();
                if(count == 1){
                    count++;
                    getView().onLoginFail("账号或密码错误");
                }else {
                    getView().onLoginSuccess();
                    count = 0;
                }
            }
        },2000);
    }
}
