/*
 * Pairs an empty share view, which extends the base view, with an empty presenter.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface ShareContract {
    interface IShareView extends BaseContract.IBaseView{


    }

    interface ISharePersenter{


    }
}
