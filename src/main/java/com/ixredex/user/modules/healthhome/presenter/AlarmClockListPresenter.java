/*
 * Empty presenter that ties the alarm-clock list view contract to BasePresenter, with no requests
 * or state of its own.
 */
package com.ixredex.user.modules.healthhome.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.healthhome.contract.AlarmClockListContract;

public class AlarmClockListPresenter extends BasePresenter<AlarmClockListContract.IAlarmClcokListView> implements AlarmClockListContract.IAlarmClockListPresenter {

}
