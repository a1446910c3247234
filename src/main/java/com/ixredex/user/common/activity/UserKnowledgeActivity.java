/*
 * Static notice page. It sets its title from a string resource and gives its layout to the loading
 * pager as the success page. It handles no views, data or clicks.
 */
package com.ixredex.user.common.activity;

import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseSimpleActivity;

/**
 * 用户须知
 */
public class UserKnowledgeActivity extends BaseSimpleActivity {

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.user_knowledge_title));
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_user_knowledge;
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
