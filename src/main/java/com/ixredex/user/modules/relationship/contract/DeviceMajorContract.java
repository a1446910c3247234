/*
 * Pairs a presenter that asks the server to swap a user's old device IMEI for a new one with a
 * view that receives the new IMEI once the swap succeeds.
 */
package com.ixredex.user.modules.relationship.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface DeviceMajorContract {
    interface IDeviceMajorView extends BaseContract.IBaseView{
        void replaceDeviceSuccess(String imei);
    }
    interface IDeviceMajorPresenter {
        void replaceDevice(Integer userId,String newImei,String oldImei);
    }
}
