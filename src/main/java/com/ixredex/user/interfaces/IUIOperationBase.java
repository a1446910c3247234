/*
 * Setup steps a screen implements: its layout resource, view, data, first-time, listener and
 * presenter initialisation, plus a click handler that also receives the clicked view's id.
 */
package com.ixredex.user.interfaces;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 描述：通用的内部方法的抽象
 */

public interface IUIOperationBase extends View.OnClickListener {

    @LayoutRes int getLayoutRes();

    /** init ui*/
    void initView(View inflateView);
    
    /**
     * 初始化数据
     */
    void initData();

    /***首次初始化*/
    void firstInit();

    /***
     * 初始化监听器
     */
    void initListener();

    /***
     * 初始化Presenter
     */
    void initPresenter();

    void onClick(View v,int vId);

}
