/*
 * Payment screen that only sets its title and supplies its layout to the loading pager. initView,
 * initData, initListener and onClick are empty, so the page has no behaviour.
 */
package com.ixredex.user.common.activity;

import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseSimpleActivity;

/**
 * 支付页(只有页面和标题)
 */
public class UserPayActivity extends BaseSimpleActivity {

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.user_pay_title));
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_user_pay;
    }

    @Override
    public void initView(View successView) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v, int id) {
    }
}
