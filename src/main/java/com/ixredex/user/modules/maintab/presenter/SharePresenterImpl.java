/*
 * Presenter for the share screen with nothing to fetch; onLoading does no work and always returns
 * SUCCESS.
 */
package com.ixredex.user.modules.maintab.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.contract.ShareContract;
import com.ixredex.user.httpmanager.ResultStatus;

public class SharePresenterImpl extends BasePresenter<ShareContract.IShareView> implements ShareContract.ISharePersenter {
    @Override
    public ResultStatus onLoading() {
        return ResultStatus.SUCCESS;
    }
}
