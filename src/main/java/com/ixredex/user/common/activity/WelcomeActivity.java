/*
 * Launch screen with no presenter and no status-bar handling that forwards straight to
 * LoginActivity.
 */
package com.ixredex.user.common.activity;

import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BasePresenter;

/**
 * 启动页：进入登录页(已登录时登录页再进入主页)
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isShowImmerseLayout() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initTitleView() {
    }

    @Override
    public void initView(View successView) {
    }

    @Override
    public void initData() {
        // Runs from initContent during onCreate, so the screen is replaced before any interaction.
        // finish removes it from the back stack.
        loopActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v, int id) {
    }
}
