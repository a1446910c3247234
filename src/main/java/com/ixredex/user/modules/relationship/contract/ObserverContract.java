/*
 * Declares an observer view with no methods of its own and a presenter that sends an authorization
 * request to a caller-supplied URL.
 */
package com.ixredex.user.modules.relationship.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface ObserverContract {

    interface IObserverView extends BaseContract.IBaseView{

    }
    interface IObserverPresenter {
        void authObserved(String url);
    }
}
