/*
 * Shows the details of the device whose IMEI comes from the launching intent and lets an
 * administrator replace that device. firstInit reads the IMEI, userid and isManagement extras and
 * gives the IMEI to the presenter. initData copies the presenter's data into the labels and shows
 * blank text for missing values. The replace flow asks for the stored account password, then for a
 * new IMEI, and passes it to replaceDevice. replaceDeviceSuccess makes the new IMEI current, hands
 * it to the presenter again and calls refreshData.
 */
package com.ixredex.user.modules.relationship.ui;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.relationship.contract.DeviceMajorContract;
import com.ixredex.user.modules.relationship.presenter.DeviceMajorPresenterImpl;

public class DeviceMajorActivity extends BaseCommonActivity<DeviceMajorContract.IDeviceMajorView, DeviceMajorPresenterImpl> implements DeviceMajorContract.IDeviceMajorView {

    private String IMEI;
    /**
     * Holds the "userid" extra, or 0 when it is absent; it is sent with every replaceDevice call.
     */
    private Integer userid;
    private TextView tv_device_remark;
    private TextView tv_device_type;
    private TextView tv_device_state;
    private TextView tv_device_signal;
    private TextView tv_device_elec;
    private TextView tv_gravity_sensor;
    private TextView tv_health_sensor;
    private TextView tv_device_imei;
    private TextView tv_device_version;
    private Button btn_replace_device;//替换设备按钮
    //从传递过来，判断是管理员还是普通帐号用户
    private boolean isManagement = false;

    @Override
    public void firstInit() {
        super.firstInit();
        IMEI = getIntent().getStringExtra("IMEI");
        userid = getIntent().getIntExtra("userid", 0);
        isManagement = getIntent().getBooleanExtra("isManagement", false);
        // The presenter gets the IMEI before any data is shown; replaceDeviceSuccess repeats this
        // with the new IMEI.
        basePresenter.setParams(IMEI);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_device_major;
    }

    @NonNull
    @Override
    protected DeviceMajorPresenterImpl createPresenter() {
        return new DeviceMajorPresenterImpl(this);
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.device_info));
    }

    @Override
    public void initView(View successView) {
        tv_device_remark = (TextView) successView.findViewById(R.id.tv_device_remark);
        tv_device_type = (TextView) successView.findViewById(R.id.tv_device_type);
        tv_device_state = (TextView) successView.findViewById(R.id.tv_device_state);
        tv_device_signal = (TextView) successView.findViewById(R.id.tv_device_signal);
        tv_device_elec = (TextView) successView.findViewById(R.id.tv_device_elec);
        tv_gravity_sensor = (TextView) successView.findViewById(R.id.tv_gravity_sensor);
        tv_health_sensor = (TextView) successView.findViewById(R.id.tv_health_sensor);
        tv_device_imei = (TextView) successView.findViewById(R.id.tv_device_imei);
        tv_device_version = (TextView) successView.findViewById(R.id.tv_device_version);
        btn_replace_device = (Button) successView.findViewById(R.id.btn_replace_device);
    }

    @Override
    public void initData() {
        // When the presenter has no data, the labels keep their layout text. Otherwise each null
        // or empty value is shown as "".
        if (basePresenter.data != null) {
            tv_device_remark.setText(TextUtils.isEmpty(basePresenter.data.getName()) ? "" : basePresenter.data.getName());
            tv_device_type.setText(basePresenter.data.getEqtype() == null ? "" : basePresenter.data.getEqtype());
            tv_device_state.setText(basePresenter.data.getEqStatus() ? getString(R.string.online) : getString(R.string.offline));
            tv_device_signal.setText(TextUtils.isEmpty(basePresenter.data.getSignalxhao()) ? "" : basePresenter.data.getSignalxhao());
            // The battery value is shown as a whole number through intValue().
            tv_device_elec.setText(basePresenter.data.getLordpower() == null ? "" : basePresenter.data.getLordpower().intValue() + "");
            tv_gravity_sensor.setText(TextUtils.isEmpty(basePresenter.data.getG()) ? "" : basePresenter.data.getG());
            tv_health_sensor.setText(TextUtils.isEmpty(basePresenter.data.getH()) ? "" : basePresenter.data.getH());
            tv_device_imei.setText(IMEI);
            tv_device_version.setText(TextUtils.isEmpty(basePresenter.data.getVersion()) ? "" : basePresenter.data.getVersion());
        }
    }

    @Override
    public void initListener() {
        // Only management accounts see the replace button; for others it is GONE and takes no
        // space.
        if (isManagement) {
            btn_replace_device.setVisibility(View.VISIBLE);
        } else {
            btn_replace_device.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_replace_device:
                // An empty password prompts for input, and a mismatch shows a toast. Only an exact
                // match with the stored password moves on to asking for the new IMEI.
                CommonInputDialog passwordDialog = new CommonInputDialog(this, getString(R.string.replace_major_device_dialog_title), getString(R.string.replace_major_device_dialog_hint), "", new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            if (content.equals(UserInfoSaveUtils.getPassword())) {
                                getNewImei();
                            } else {
                                showToast(getString(R.string.pass_different));
                            }
                        } else {
                            showToast(getString(R.string.login_inputpass));
                        }
                    }
                }, 28, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordDialog.show();
                break;
        }
    }

    private void getNewImei() {
        // Any non-empty text is passed as the new IMEI along with userid and the current IMEI; its
        // length and characters are not checked here.
        CommonInputDialog imeiDialog = new CommonInputDialog(this, getString(R.string.replace_major_device_dialog_imei), "", new CommonInputDialog.OnCommonInputDialogListener() {
            @Override
            public void onPositiveClick(String content) {
                if (!TextUtils.isEmpty(content)) {
                    basePresenter.replaceDevice(userid, content, IMEI);
                } else {
                    showToast(getString(R.string.replace_major_device_dialog_imei));
                }
            }
        }, 28, InputType.TYPE_CLASS_TEXT);
        imeiDialog.show();
    }

    @Override
    public void replaceDeviceSuccess(String newImei) {
        showToast(getString(R.string.operation_success));
        // The new IMEI replaces the old one before the presenter is updated, so refreshData loads
        // the replacement device.
        IMEI = newImei;
        basePresenter.setParams(IMEI);
        refreshData();
    }
}
