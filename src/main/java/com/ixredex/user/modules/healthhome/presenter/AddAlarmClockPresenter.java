/*
 * Empty presenter that ties the add-alarm-clock view contract to BasePresenter and declares no
 * behaviour of its own.
 */
package com.ixredex.user.modules.healthhome.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.healthhome.contract.AddAlarmClockContract;

public class AddAlarmClockPresenter extends BasePresenter<AddAlarmClockContract.IAlarmClockView> implements AddAlarmClockContract.IAlarmClockPresenter {


}
