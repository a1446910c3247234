/*
 * Presenter for the common view contract that adds nothing to the base presenter.
 */
package com.ixredex.user.common.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.contract.CommonContract;

public class CommonPresenterImpl  extends BasePresenter<CommonContract.ICommonView> implements CommonContract.ICommonPersenter {

}
