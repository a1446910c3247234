/*
 * Base presenter that holds its view between attachView and detachView, plus a BaseActivity used
 * for loading dialogs. isActive gates main-thread callbacks so they skip detached views and
 * finishing activities.
 */
package com.ixredex.user.base.mvp;

import android.support.v4.app.Fragment;

import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.interfaces.IState;

/**
 * Presenter 基类：持有 View，加载框交给所在的 Activity
 */
public class BasePresenter<V extends BaseContract.IBaseView> implements IState {

    public final String TAG = "--" + getClass().getSimpleName() + "--";
    public BaseActivity baseActivity;
    public Object params;
    private V view;

    public BasePresenter() {
    }

    public BasePresenter(BaseActivity activity) {
        this.baseActivity = activity;
    }

    public void attachView(V view) {
        this.view = view;
        // 无参构造的 presenter 用 View 所在的 Activity
        if (baseActivity == null) {
            // A fragment resolves its host only if it is already attached. Otherwise baseActivity
            // stays null and the loading dialogs are skipped.
            if (view instanceof BaseActivity) {
                baseActivity = (BaseActivity) view;
            } else if (view instanceof Fragment && ((Fragment) view).getActivity() instanceof BaseActivity) {
                baseActivity = (BaseActivity) ((Fragment) view).getActivity();
            }
        }
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isActive() {
        // A null baseActivity does not make this false; only a missing view or a finishing host
        // does.
        return view != null && (baseActivity == null || !baseActivity.isFinishing());
    }

    public void setParams(Object params) {
        this.params = params;
    }

    /**
     * 加载页面数据，在子线程调用；默认直接成功
     */
    public ResultStatus onLoading() {
        return ResultStatus.SUCCESS;
    }

    public void onPullRefreshComplete() {
        // Posted to the main thread because loads run on worker threads. isActive is checked again
        // when the runnable actually runs.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    getView().pullRefreshCompleteUI();
                }
            }
        });
    }

    @Override
    public void onHttpStart(String hintStr) {
        // No dialog is shown when no host was resolved or the host is closing.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.showLoadDialog(hintStr);
        }
    }

    @Override
    public void onHttpComplete() {
        if (baseActivity != null) {
            baseActivity.dismissLoadDialog();
        }
    }
}
