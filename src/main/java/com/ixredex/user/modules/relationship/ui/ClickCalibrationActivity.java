/*
 * Starts a manual calibration for the device named by the IMEI from the launching intent, and
 * moves on once it is confirmed. A tap on the calibrate button shows a hint toast and asks the
 * presenter to calibrate. The outcome arrives as a UserEvent over EventBus, and code 200 opens
 * ManualCalibrationActivity with the same IMEI and user id and closes this screen. Registration
 * happens in onCreate and removal in onDestroy, and every contract view callback is empty.
 */
package com.ixredex.user.modules.relationship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;
import com.ixredex.user.modules.healthhome.contract.EldersDetailInfoContract;
import com.ixredex.user.modules.healthhome.presenter.EldersDetailInfoPresenter;
import com.ixredex.user.modules.relationship.UserEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClickCalibrationActivity extends BaseActivity<EldersDetailInfoContract.IEldersDetailInfoView, EldersDetailInfoPresenter> implements
    EldersDetailInfoContract.IEldersDetailInfoView {

  private Button btn_click_calibration;
  private String IMEI;
  /**
   * Boxed from the int "id" extra, so it is 0 rather than null when the extra is missing.
   */
  private Integer userid;

  @Override
  public void firstInit() {
    // Runs the base firstInit before reading the extras.
    super.firstInit();
    IMEI = getIntent().getStringExtra("IMEI");
    userid = getIntent().getIntExtra("id",0);
  }

  @Override
  @NonNull
  protected EldersDetailInfoPresenter createPresenter() {
    return new EldersDetailInfoPresenter(this);
  }

  @Override
  public void initTitleView() {

  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_click_calibration;
  }

  @Override
  public void initView(View successView) {
    btn_click_calibration = (Button) successView.findViewById(R.id.btn_click_calibration);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListener() {
    btn_click_calibration.setOnClickListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void userEventBus(UserEvent userEvent) {
    // Any code-200 UserEvent posted while registered triggers the move, including one not caused
    // by this screen's tap. Other codes are ignored and the screen stays open.
    if (userEvent.getCode() == 200) {
      Intent i = new Intent(this, ManualCalibrationActivity.class);
      i.putExtra("id",userid);
      i.putExtra("IMEI",IMEI);
      startActivity(i);
      // finish() removes this screen from the back stack, so leaving ManualCalibrationActivity
      // does not return here.
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onClick(View v, int id) {
    if (id == R.id.btn_click_calibration) {
      // The toast appears before the request is sent, and nothing here blocks repeated taps, so
      // each tap sends another manualCalibration request.
      showToast(getString(R.string.calibrate_hint), true);
      basePresenter.manualCalibration(IMEI);

    }
  }

  @Override
  public void showQrCode(String username, Integer userId, String IMEI) {

  }

  @Override
  public void showBaseUserInfo(GetBaseUserInfoByIMEIResultBean.GetBaseUserInfoByIMEIData data) {

  }

  @Override
  public void showDeviceInfo(SelectEquipmentResultBean.SelectEquipmentData info) {

  }

  @Override
  public void showCalibrationInfo(CalibrationResultBean.CalibrationData info) {

  }

  @Override
  public void showBluetoothInfo(SelectEquipmentResultBean.SelectEquipmentData info) {

  }

  @Override
  public void showGuardianList(List<UserInfo> list) {

  }

  @Override
  public void unfollowSuccess() {

  }

  @Override
  public void updatePhoneSuccess(String phone1, String phone2) {

  }

  @Override
  public void updatePhoneAndNameSuccess(String phone1name, String phone1, String phone2name, String phone2) {

  }

  @Override
  public void updatePhoneAndNameSuccess1(String phone1name, String phone1) {

  }

  @Override
  public void updatePhoneAndNameSuccess2(String phone2name, String phone2) {

  }

  @Override
  public void updateUserSuccess() {

  }

  @Override
  public void updateUserPhotoSuccess(String url) {

  }

  @Override
  public void updateBluetoothDeviceSuccess() {

  }
}
