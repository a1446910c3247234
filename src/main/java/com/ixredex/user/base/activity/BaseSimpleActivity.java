/*
 * Fixes both generic types of BaseCommonActivity. A subclass gets a fresh CommonPresenterImpl
 * attached to itself and only supplies its layout and UI hooks.
 */
package com.ixredex.user.base.activity;

import android.support.annotation.NonNull;

import com.ixredex.user.common.presenter.CommonPresenterImpl;
import com.ixredex.user.contract.CommonContract;

/**
 * 逻辑简单页面的基类，使用通用的 CommonPresenterImpl
 */
public abstract class BaseSimpleActivity extends BaseCommonActivity<CommonContract.ICommonView, CommonPresenterImpl>
        implements CommonContract.ICommonView {

    @NonNull
    @Override
    protected CommonPresenterImpl createPresenter() {
        return new CommonPresenterImpl();
    }
}
