/*
 * Abstract dialog that fixes the setup order for subclasses: a window without a title, the content
 * layout, gravity and width, then initView, initData and initListener. Subclasses also act as the
 * click listener and reach the owning activity through the activity field.
 */
package com.ixredex.user.common.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.UIUtils;

/**
 * 对话框基类：onCreate 中 setContentView → initView → initData → initListener
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected BaseActivity activity;

    public BaseDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseDialog(BaseActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it follows super.onCreate but precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        Window window = getWindow();
        if (window != null) {
            int gravity = getDialogGravity();
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            // 底部弹窗铺满宽度，其它占屏幕宽度的85%
            params.width = gravity == Gravity.BOTTOM ? WindowManager.LayoutParams.MATCH_PARENT
                    : (int) (UIUtils.getScreenWidth() * 0.85f);
            // On a 1080px-wide screen, a centered dialog becomes 918px wide.
            window.setAttributes(params);
        }
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutResId();

    /**
     * Centered unless a subclass overrides this, and any gravity other than BOTTOM also selects
     * the 85% width.
     */
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
