/*
 * Pairs an empty presenter role for adding an alarm clock with a view that adds nothing to the
 * base view.
 */
package com.ixredex.user.modules.healthhome.contract;

import com.ixredex.user.base.mvp.BaseContract;

/**
 * 添加闹钟
 */

public interface AddAlarmClockContract {
    /**
     * Declares no methods, so a class implementing it takes on no obligations from this contract.
     */
    interface IAlarmClockPresenter {

    }

    interface IAlarmClockView extends BaseContract.IBaseView {

    }
}
