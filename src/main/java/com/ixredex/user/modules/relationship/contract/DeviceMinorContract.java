/*
 * Declares an empty view and presenter pair; the view offers only what the base view interface
 * declares.
 */
package com.ixredex.user.modules.relationship.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface DeviceMinorContract {
    interface IDeviceMinorView extends BaseContract.IBaseView{

    }
    interface IDeviceMinorPresenter {

    }
}
