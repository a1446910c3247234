/*
 * Static usage-manual screen: it inflates activity_health_manual and binds five image views. It
 * has no presenter, title setup, data loading, listeners or click handling.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BasePresenter;

/**
 * 健康使用手册页面
 */
public class HealthManual extends BaseActivity {

    private ImageView iv_health_manual,iv_health_manual02,iv_health_manual03,iv_health_manual04,iv_health_manual05;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // This page works without a presenter, so none is created.
        return null;
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public int getLayoutRes() {
        // Extends BaseActivity directly, so it supplies the whole layout through getLayoutRes
        // rather than getSuccessLayoutResId.
        return R.layout.activity_health_manual;
    }

    @Override
    public void initView(View successView) {
        // Ids iv01 through iv05 map in order to the five fields.
        iv_health_manual= (ImageView) successView.findViewById(R.id.iv01);
        iv_health_manual02= (ImageView) successView.findViewById(R.id.iv02);
        iv_health_manual03= (ImageView) successView.findViewById(R.id.iv03);
        iv_health_manual04= (ImageView) successView.findViewById(R.id.iv04);
        iv_health_manual05= (ImageView) successView.findViewById(R.id.iv05);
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
