/*
 * A FrameLayout state page that keeps loading, error and empty children plus a success view
 * created on the first success, and shows exactly one of them at a time through showView.
 * refreshData marks a load under the object lock, shows the loading child on the main thread, runs
 * pager.onLoading on a new thread, then hands the result to onLoadFinish on the main thread.
 * Requests arriving during a load are folded into one follow-up load. After onDestory, no further
 * load starts and finished results are not shown.
 */
package com.ixredex.user.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.HttpConstant;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.interfaces.ILoadingPager;

/**
 * 状态页：未加载 → 加载中 → 失败 / 为空 / 成功
 * onLoading 在子线程执行，结果在主线程处理；refreshData 可在任意线程调用
 */
public class LoadingView extends FrameLayout {

    /**
     * Supplies the data load and the success view, and is told which page ended up shown.
     */
    private final ILoadingPager pager;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;
    private TextView tvErrorTips;
    private TextView tvEmptyTips;
    private boolean emptyCanRetry = true;
    /**
     * Holds the last result's getState() value, or STATE_LOADING while a load runs.
     */
    private int state = HttpConstant.STATE_UNLOADING;
    /**
     * isLoading and refreshPending are read and changed only while holding this object's lock.
     */
    private boolean isLoading;
    private boolean refreshPending;
    private boolean isDestroyed;

    public LoadingView(Context context, ILoadingPager pager) {
        super(context);
        this.pager = pager;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added, so each one is a direct child that
        // showView can toggle.
        loadingView = inflater.inflate(R.layout.layout_loading_view, this, false);
        errorView = inflater.inflate(R.layout.layout_error_view, this, false);
        emptyView = inflater.inflate(R.layout.layout_empty_view, this, false);
        tvErrorTips = (TextView) errorView.findViewById(R.id.tv_error_tips);
        tvEmptyTips = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        initClick();
        showView(loadingView);
    }

    public void setCustomLoadingUI(View view) {
        if (view != null) {
            loadingView = replaceView(loadingView, view);
        }
    }

    public void setCustomErrorUI(View view) {
        if (view != null) {
            errorView = replaceView(errorView, view);
            initClick();
        }
    }

    public void setCustomEmptyUI(View view, boolean emptyCanRetry) {
        this.emptyCanRetry = emptyCanRetry;
        if (view != null) {
            emptyView = replaceView(emptyView, view);
            initClick();
        }
    }

    private View replaceView(View old, View view) {
        // The replacement keeps the old child's visibility, so swapping while the error page is up
        // leaves the new error page up.
        boolean visible = old.getVisibility() == VISIBLE;
        removeView(old);
        // A view already attached elsewhere is detached first, since addView rejects a child that
        // still has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setVisibility(visible ? VISIBLE : GONE);
        return view;
    }

    private void initClick() {
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setEmptyClickEnable takes effect without re-registering
                // the listener.
                if (emptyCanRetry) {
                    refreshData();
                }
            }
        });
    }

    public void setErrorText(String text) {
        tvErrorTips.setText(text);
    }

    public void setEmptyText(String text) {
        tvEmptyTips.setText(text);
    }

    public void setEmptyClickEnable(boolean enable) {
        this.emptyCanRetry = enable;
    }

    public int getResultState() {
        return state;
    }

    /**
     * 每次显示都刷新：不需要
     */
    public boolean isNeedAutoUpdate() {
        return false;
    }

    public synchronized boolean isLoading() {
        return isLoading;
    }

    public void refreshData() {
        synchronized (this) {
            if (isDestroyed) return;
            // 加载中又要求刷新：记下，本次结果显示后再加载一次
            if (isLoading) {
                // Any number of calls during one load collapse into one extra load: three calls
                // mid-load still trigger just one reload after the result is shown.
                refreshPending = true;
                return;
            }
            isLoading = true;
        }
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                state = HttpConstant.STATE_LOADING;
                // 已显示内容时刷新不盖住内容
                if (successView == null || successView.getVisibility() != VISIBLE) {
                    showView(loadingView);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultStatus result;
                try {
                    result = pager.onLoading();
                } catch (Exception e) {
                    LogUtils.e(e);
                    result = null;
                }
                // An exception or a null result from onLoading is shown as ERROR.
                final ResultStatus finalResult = result == null ? ResultStatus.ERROR : result;
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinish(finalResult);
                    }
                });
            }
        }).start();
    }

    private void onLoadFinish(ResultStatus result) {
        // 结果交给页面之后才允许下一次加载，避免新加载在页面读取数据时改动数据
        try {
            showResult(result);
        } finally {
            boolean again;
            synchronized (this) {
                // Runs in finally so a throwing page still clears isLoading; otherwise every later
                // refreshData would only set refreshPending.
                isLoading = false;
                again = refreshPending;
                refreshPending = false;
            }
            if (again) {
                refreshData();
            }
        }
    }

    private void showResult(ResultStatus result) {
        // After onDestory nothing is shown, but onLoadFinish still resets the flags, and any
        // pending reload returns at once.
        if (isDestroyed) return;
        state = result.getState();
        switch (result) {
            case SUCCESS:
                if (successView == null) {
                    // The page builds its success view only once; later successes ask it to update
                    // in place. A null view makes showView hide every child.
                    successView = pager.createSuccessView();
                    if (successView != null) {
                        addView(successView);
                    }
                } else {
                    pager.updateSuccessView();
                }
                showView(successView);
                break;
            case EMPTY:
                showView(emptyView);
                pager.onShowEmptyPager();
                break;
            default:
                // ERROR and any other non-success state keep visible content on screen and notify
                // the page, instead of covering the content with the error page.
                if (successView != null && successView.getVisibility() == VISIBLE) {
                    pager.onLoadErrorNoShowErrorPager();
                } else {
                    showView(errorView);
                    pager.onShowErrorPager();
                }
                break;
        }
    }

    private void showView(View target) {
        // Every child but the target is set GONE; a null target hides them all.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == target ? VISIBLE : GONE);
        }
    }

    public void onDestory() {
        isDestroyed = true;
    }
}
