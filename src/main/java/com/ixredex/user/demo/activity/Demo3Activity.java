/*
 * Shows a page built on BaseSimpleActivity that only sets a title and supplies a layout. Its view,
 * data, listener and click hooks do nothing.
 */
package com.ixredex.user.demo.activity;

import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseSimpleActivity;

/**
 * 继承BaseSimpleActivity的演示：逻辑简单的页面，不需要写presenter
 */
public class Demo3Activity extends BaseSimpleActivity {

    @Override
    public void initTitleView() {
        setTitleText("标题:BaseSimpleActivity演示");
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_demo3;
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
