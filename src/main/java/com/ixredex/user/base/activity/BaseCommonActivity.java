/*
 * Adds a title bar and a LoadingView state pager on top of BaseActivity. initContent wires the
 * back and right title views, puts the pager into common_content_id and starts the first load. The
 * pager gets this activity as its callback: onLoading supplies the presenter's ResultStatus, and
 * createSuccessView inflates the subclass page and runs initView, initData and initListener.
 * updateSuccessView reruns only initData. The system back key and the title back button both go
 * through onClickBackButton.
 */
package com.ixredex.user.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.view.LoadingView;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.interfaces.ILoadingPager;

/**
 * 带标题栏和状态页(加载中/失败/为空/成功)的Activity基类，Activity版的BaseCommonFragment
 * firstInit之后自动开始第一次加载
 */
public abstract class BaseCommonActivity<V extends BaseContract.IBaseView, T extends BasePresenter<V>> extends BaseActivity<V, T>
        implements ILoadingPager {

    public View successView;
    public LoadingView loadingPager;

    @Override
    public int getLayoutRes() {
        // A fixed container layout; subclasses supply their own page through getSuccessLayoutResId
        // instead.
        return R.layout.layout_activity_common;
    }

    /**
     * 成功页面的布局
     */
    public abstract int getSuccessLayoutResId();

    /**
     * Replaces BaseActivity's version, so rootView is not scanned for buttons here. The scan
     * happens on the inflated success view instead.
     */
    @Override
    protected void initContent() {
        View back = findViewById(R.id.title_btn_back_id);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBackButton();
                }
            });
        }
        View right = findViewById(R.id.title_right_view_id);
        if (right != null) {
            // The right title view reports clicks through onClick(v, id) like the other buttons.
            right.setOnClickListener(this);
        }
        loadingPager = new LoadingView(this, this);
        loadingPager.setCustomLoadingUI(getCustomLoadingView());
        loadingPager.setCustomEmptyUI(getCustomEmptyView(), isEmptyCanRetry());
        loadingPager.setCustomErrorUI(getCustomErrorView());
        ((ViewGroup) findViewById(R.id.common_content_id)).addView(loadingPager,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first load starts here, after firstInit and initTitleView have already run.
        refreshData();
    }

    public View getCustomLoadingView() {
        return null;
    }

    public View getCustomEmptyView() {
        return null;
    }

    public View getCustomErrorView() {
        return null;
    }

    /**
     * 数据为空页面是否可以点击重新加载，默认可以
     */
    public boolean isEmptyCanRetry() {
        return true;
    }

    public void setBackButtonVisiable(boolean isVisiable) {
        setVisiable(R.id.title_btn_back_id, isVisiable);
    }

    protected void setRightViewVisiable(boolean isVisiable) {
        setVisiable(R.id.title_right_view_id, isVisiable);
    }

    public void setRightViewText(String text) {
        TextView tvRight = findViewById(R.id.title_right_view_id);
        if (tvRight != null) {
            tvRight.setText(text);
        }
    }

    private void setVisiable(int id, boolean isVisiable) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏返回按钮
     */
    public void onClickBackButton() {
        exit();
    }

    /**
     * 系统返回键同标题栏返回按钮
     */
    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public View createSuccessView() {
        // Returns the previous successView, possibly null, instead of inflating into a closing
        // activity.
        if (isFinishing()) return successView;
        // loadingPager supplies the layout params, but attachToRoot is false, so the view is
        // returned detached.
        successView = LayoutInflater.from(this).inflate(getSuccessLayoutResId(), loadingPager, false);
        UIUtils.findButtonAndSetOnClickListener(successView, this);
        initView(successView);
        initData();
        initListener();
        return successView;
    }

    @Override
    public void updateSuccessView() {
        if (isFinishing()) return;
        // Later refreshes only rerun initData; views and listeners stay from createSuccessView.
        initData();
    }

    @Override
    public void onShowErrorPager() {
        LogUtils.d(TAG + "onShowErrorPager");
    }

    @Override
    public void onShowEmptyPager() {
        LogUtils.d(TAG + "onShowEmptyPager");
    }

    @Override
    public void onLoadErrorNoShowErrorPager() {
        LogUtils.d(TAG + "onLoadErrorNoShowErrorPager");
    }

    /**
     * 重新加载数据，可在子线程调用
     */
    public void refreshData() {
        if (isFinishing()) return;
        if (loadingPager != null) {
            loadingPager.refreshData();
        }
    }

    @Override
    public ResultStatus onLoading() {
        // Without a presenter the load is reported as ERROR rather than success.
        return basePresenter != null ? basePresenter.onLoading() : ResultStatus.ERROR;
    }

    @Override
    protected void onDestroy() {
        // The pager is released before BaseActivity tears down the dialog, handler and presenter.
        if (loadingPager != null)
            loadingPager.onDestory();
        super.onDestroy();
    }
}
