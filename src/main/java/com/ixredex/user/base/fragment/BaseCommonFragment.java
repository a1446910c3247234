/*
 * Base fragment whose content sits inside a LoadingView that switches between loading, empty,
 * error and success states. onCreateView creates this pager once, or reuses it after detaching it,
 * applies custom state views from overridable hooks, and fires a one-shot listener. The pager then
 * calls back into this class: onLoading asks the presenter for a ResultStatus, createSuccessView
 * inflates and sets up the real content, and updateSuccessView refreshes it. The refresh and state
 * queries all go through the same pager.
 */
package com.ixredex.user.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.view.LoadingView;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.interfaces.ILoadingPager;
import com.ixredex.user.interfaces.OnViewInflateFinishListener;

/**
 * 简介：   所有带状态页面Fragment的基类
 */
public abstract class BaseCommonFragment<V extends BaseContract.IBaseView, T extends BasePresenter<V>> extends BaseFragment<V, T>
        implements ILoadingPager {


    public View successView;
    public LoadingView loadingPager;
    public OnViewInflateFinishListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isShowImmerseLayout()) {
            initImmersionBar();
        }
        // The pager survives view recreation, so a fragment returning from the back stack reuses
        // it instead of building a new one.
        if (loadingPager == null) {
            LogUtils.d("Fragment--onCreateView--loadingPager创建--" + TAG);
            loadingPager = new LoadingView(mActivity, this);
        } else {
            // A View may have only one parent. Returning the reused pager while it is still
            // attached to its old container would make the framework throw IllegalStateException
            // when it adds the pager again.
            ViewGroup viewGroup = (ViewGroup) loadingPager.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(loadingPager);
            }
        }
        // The three hooks below return null by default. Subclasses override them to supply their
        // own state layouts.
        loadingPager.setCustomLoadingUI(getCustomLoadingView());
        loadingPager.setCustomEmptyUI(getCustomEmptyView(), isEmptyCanRetry());
        loadingPager.setCustomErrorUI(getCustomErrorView());
        // The listener is cleared after its first call, so a later onCreateView does not notify it
        // again.
        if (listener != null) {
            listener.onViewInflateFinish(this);
            listener = null;
        }
        return loadingPager;
    }

    /**
     * 自定义加载视图布局
     *
     * @return 用于Fragment 自定义加载视图布局
     */
    public View getCustomLoadingView() {
        return null;
    }

    /**
     * 自定义数据为空视图布局
     *
     * @return 用于Fragment 自定义数据为空视图布局
     */
    public View getCustomEmptyView() {
        return null;
    }

    /**
     * 自定义请求失败 视图布局
     *
     * @return 用于Fragment 自定义请求失败 视图布局
     */
    public View getCustomErrorView() {
        return null;
    }

    /**
     * 数据为空页面 是否可以重新加载点击  默认可重试
     *
     * @return
     */
    public boolean isEmptyCanRetry() {
        return true;
    }

    public void setOnViewInflateFinishListener(@NonNull OnViewInflateFinishListener listener) {
        this.listener = listener;
    }

    public void setErrorText(String errorTips) {
        if (loadingPager != null)
            loadingPager.setErrorText(errorTips);
    }

    public void setEmptyText(String emptyTips) {
        if (loadingPager != null)
            loadingPager.setEmptyText(emptyTips);
    }

    public void setEmptyClickable(boolean isEnable) {
        if (loadingPager != null)
            loadingPager.setEmptyClickEnable(isEnable);
    }

    public int getResultState() {
        // Returns -1 when no pager exists yet, meaning before the first onCreateView.
        return loadingPager != null ? loadingPager.getResultState() : -1;
    }


    @Override
    public View createSuccessView() {
        // While the activity is finishing, this returns the existing successView, which may still
        // be null, and skips inflation and setup.
        if (isFinishActivity()) return successView;
        // Inflating with a null root means the layout's root layout params are not applied.
        // Buttons get this fragment as click listener before initView, initData and initListener
        // run, in that order.
        successView = LayoutInflater.from(mActivity).inflate(getLayoutRes(), null);
        UIUtils.findButtonAndSetOnClickListener(successView, this);
        initView(successView);
        initData();
        initListener();
        return successView;
    }

    @Override
    public void updateSuccessView() {
        if (isFinishActivity()) return;
        LogUtils.d(TAG + "updateSuccessView");
        // Only initData runs again here; views and listeners from createSuccessView are kept.
        initData();
    }


    /**
     * 显示失败界面回调
     */
    @Override
    public void onShowErrorPager() {
        LogUtils.d(TAG + "onShowErrorPager");
    }


    /**
     * 显示数据为空界面回调
     */
    @Override
    public void onShowEmptyPager() {
        LogUtils.d(TAG + "onShowEmptyPager");
    }

    /**
     * 加载失败且不显示失败界面时回调
     */
    @Override
    public void onLoadErrorNoShowErrorPager() {
        LogUtils.d(TAG + "onLoadErrorNoShowErrorPager");
    }

    /**
     * 主动重新加载网络数据;
     */
    public void refreshData() {
        if (isFinishActivity()) return;
        // Skips the request while one is already in progress, so page switches do not start
        // overlapping loads.
        if (loadingPager != null && !isLoading()) {
            LogUtils.d(TAG + "--refreshData(请求网络--页面切换的时候调用)" + TAG);
            loadingPager.refreshData();
        }
    }

    @Override
    public ResultStatus onLoading() {
        // Without a presenter the load is reported as ERROR.
        return basePresenter != null ? basePresenter.onLoading() : ResultStatus.ERROR;
    }


    /**
     * 获取是否每次都需要刷新数据
     *
     * @return
     */
    public boolean isNeedAutoUpdate() {
        return loadingPager != null ? this.loadingPager.isNeedAutoUpdate() : false;
    }

    /**
     * 是否正在加载页面 服务请求中
     *
     * @return true 正在加载页面
     */
    public boolean isLoading() {
        // A missing pager counts as loading.
        return loadingPager == null ? true : this.loadingPager.isLoading();
    }


    @Override
    public void onDestroy() {
        // Releases the pager before the base class tears down the fragment.
        if (loadingPager != null)
            loadingPager.onDestory();
        super.onDestroy();
    }
}
