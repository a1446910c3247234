/*
 * Shows the activity_device_minor layout with a presenter built without arguments. Every lifecycle
 * hook and the click handler are empty, so the screen sets no title, binds no views, loads no data
 * and ignores clicks.
 */
package com.ixredex.user.modules.relationship.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.modules.relationship.contract.DeviceMinorContract;
import com.ixredex.user.modules.relationship.presenter.DeviceMinorPresenterImpl;

/***
 * 通过添加设备：设备次要信息页
 ***/
public class DeviceMinorActivity extends BaseCommonActivity<DeviceMinorContract.IDeviceMinorView, DeviceMinorPresenterImpl> implements DeviceMinorContract.IDeviceMinorPresenter {

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_device_minor;
    }

    @NonNull
    @Override
    protected DeviceMinorPresenterImpl createPresenter() {
        return new DeviceMinorPresenterImpl();
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public void initView(View successView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

}
