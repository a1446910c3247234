/*
 * Pairs an empty presenter role for the alarm clock list with a view that adds nothing to the base
 * view.
 */
package com.ixredex.user.modules.healthhome.contract;

import com.ixredex.user.base.mvp.BaseContract;

/**
 * 闹钟列表
 */

public interface AlarmClockListContract {

    interface IAlarmClockListPresenter {

    }

    /**
     * Inherits the base view calls and declares none of its own.
     */
    interface IAlarmClcokListView extends BaseContract.IBaseView {

    }
}
