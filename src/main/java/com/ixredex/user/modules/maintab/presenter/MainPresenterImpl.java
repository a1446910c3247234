/*
 * Presenter for the main tab with nothing to fetch; onLoading does no work and always reports
 * SUCCESS to its caller.
 */
package com.ixredex.user.modules.maintab.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.contract.MainContract;
import com.ixredex.user.httpmanager.ResultStatus;

public class MainPresenterImpl extends BasePresenter<MainContract.IMainView> implements MainContract.IMainPersenter {

    @Override
    public ResultStatus onLoading() {
        return  ResultStatus.SUCCESS;
    }
}
