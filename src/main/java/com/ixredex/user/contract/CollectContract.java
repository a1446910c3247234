/*
 * Pairs an empty collect view, which extends the base view, with an empty presenter.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface CollectContract {

    interface ICollectView extends BaseContract.IBaseView{

    }

    interface ICollectPersenter{

    }
}
