/*
 * Demo login screen built on the plain base activity, which loads nothing when the screen opens.
 * Tapping the login button sends the trimmed account and password text to the presenter. The
 * presenter answers through onLoginSuccess or onLoginFail, and each answer is shown as a toast.
 */
package com.ixredex.user.demo.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.demo.contract.Demo1Contract;
import com.ixredex.user.demo.presenter.Demo1PresenterImpl;

/**
 *
 *  @function:BaseActivity演示Demo,进入页面时不需要进行网络请求
 */

public class Demo1Activity extends BaseActivity<Demo1Contract.IDemo1View, Demo1PresenterImpl> implements Demo1Contract.IDemo1View {

    private TextView tvAccount;
    private TextView tvPass;
    private Button btnLogin;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_demo1;
    }

    @NonNull
    @Override
    protected Demo1PresenterImpl createPresenter() {
        return new Demo1PresenterImpl();
    }


    @Override
    public void initTitleView() {
    }

    @Override
    public void initView(View successView) {
        tvAccount = (TextView) successView.findViewById(R.id.tv_account);
        tvPass = (TextView) findViewById(R.id.tv_pass);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {
        // onClick receives the tapped view's id; only the login button is handled and other ids
        // are ignored.
        if (id == R.id.btn_login) {
            // Both inputs are trimmed, so leading or trailing spaces never reach the presenter.
            basePresenter.login(tvAccount.getText().toString().trim(), tvPass.getText().toString().trim());
        }
    }

    @Override
    public void onLoginSuccess() {
        showToast("登录成功");
    }

    @Override
    public void onLoginFail(String errorTips) {
        // The presenter's error text is shown as it is, without a fallback message.
        showToast(errorTips);
    }
}
