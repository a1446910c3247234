/*
 * Ready-made base for fragments that need no presenter of their own: it fixes the view type to the
 * common contract view and creates a new CommonPresenterImpl, so inherited onLoading delegates
 * loading to it.
 */
package com.ixredex.user.base.fragment;

import android.support.annotation.NonNull;

import com.ixredex.user.common.presenter.CommonPresenterImpl;
import com.ixredex.user.contract.CommonContract;
import com.ixredex.user.httpmanager.ResultStatus;

public abstract class BaseSimpleFragment extends BaseCommonFragment<CommonContract.ICommonView, CommonPresenterImpl>
        implements CommonContract.ICommonView {


    @NonNull
    @Override
    protected CommonPresenterImpl createPresenter() {
        return new CommonPresenterImpl();
    }

    /**
     * 加载  model 层;
     * @return 加载状态
     */
    @Override
    public ResultStatus onLoading() {
        return super.onLoading();
    }
}
