/*
 * Pairs an empty common view, which extends the base view, with an empty presenter.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface CommonContract {


    interface ICommonView extends BaseContract.IBaseView{


    }

    interface ICommonPersenter{


    }
}
