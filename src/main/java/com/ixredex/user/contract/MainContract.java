/*
 * Pairs an empty main view, which extends the base view, with an empty presenter.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface MainContract {

    interface IMainView extends BaseContract.IBaseView{

    }

    interface IMainPersenter{

    }
}
