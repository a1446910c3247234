/*
 * Binds the minor-device contract to the base presenter with no behaviour of its own; everything
 * it does comes from BasePresenter.
 */
package com.ixredex.user.modules.relationship.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.modules.relationship.contract.DeviceMinorContract;

public class DeviceMinorPresenterImpl extends BasePresenter<DeviceMinorContract.IDeviceMinorView>
        implements DeviceMinorContract.IDeviceMinorPresenter {

}
