/*
 * Lets the user bind a Bluetooth garment to a device and then move on to calibration. Tapping the
 * unbind row opens an input dialog. Its upper-cased entry is kept and sent to the presenter's
 * updateBluetoothDevice together with the equipment id from the launching intent. The result comes
 * back as a UserEvent over EventBus: code 200 swaps the icon to the bound drawable, enables and
 * colours the next button and shows the entered address. The next button then opens
 * ManualCalibrationActivity with the IMEI and user id from the intent, and every presenter view
 * callback here is empty.
 */
package com.ixredex.user.modules.relationship.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.common.utils.ToastUtils;
import com.ixredex.user.common.view.dialog.AddPhotoBottomDialog;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.healthhome.adapter.GuardianListAdapter;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;
import com.ixredex.user.modules.healthhome.contract.EldersDetailInfoContract;
import com.ixredex.user.modules.healthhome.presenter.EldersDetailInfoPresenter;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.bean.SelectEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingClothing extends BaseActivity<EldersDetailInfoContract.IEldersDetailInfoView, EldersDetailInfoPresenter> implements
    EldersDetailInfoContract.IEldersDetailInfoView, GuardianListAdapter.OnGuardianListAdapterListener,
    AddPhotoBottomDialog.OnAddPhotoBottomDialog {

  private RelativeLayout rl_unbind;
  private ImageView iv_unbind;
  private Button btn_next;
  /**
   * Collects each non-empty address confirmed in the dialog, repeats included; it is only ever
   * appended to.
   */
  private List<String> list = new ArrayList<>();
  /**
   * Equipment id from the "eqid" extra, 0 when the extra is missing; it is boxed to Long when sent
   * to the presenter.
   */
  private int eqid;
  private String IMEI;
  private TextView tv_unbind;
  /**
   * Last upper-cased address entered; it is shown in tv_unbind when a code-200 UserEvent arrives
   * and stays null until the dialog is first confirmed.
   */
  private String bluetoothid;
  private int userId;


  @Override
  public void firstInit() {
    // The "id" extra is the user id later forwarded to ManualCalibrationActivity; both int extras
    // default to 0.
    eqid = getIntent().getIntExtra("eqid",0);
    IMEI = getIntent().getStringExtra("IMEI");
    userId = getIntent().getIntExtra("id",0);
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
    return R.layout.activity_binding_clothing;
  }

  @Override
  public void initView(View successView) {
    rl_unbind = (RelativeLayout) successView.findViewById(R.id.rl_unbind);
    iv_unbind = (ImageView) successView.findViewById(R.id.iv_unbind);
    btn_next = (Button) successView.findViewById(R.id.btn_next);
    tv_unbind = (TextView) successView.findViewById(R.id.tv_unbind);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListener() {
    rl_unbind.setOnClickListener(this);
    btn_next.setOnClickListener(this);
    // Next stays disabled until userEventBus sees a code-200 event, so calibration cannot be
    // opened before the binding result.
    btn_next.setEnabled(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events arrive only while the activity
    // exists; the subscribers run on the main thread because they change views.
    EventBus.getDefault().register(this);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void userEventBus(UserEvent userEvent) {
    // Only code 200 changes the screen, and other codes leave next disabled. Nothing ties the
    // event to the dialog entry, so any posted code-200 UserEvent enables next.
    if (userEvent.getCode() == 200) {
      iv_unbind.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bind));
      btn_next.setEnabled(true);
      btn_next.setBackgroundColor(Color.parseColor("#2073b7"));
      tv_unbind.setText(bluetoothid);
    }
  }

  /**
   * Subscribed but empty, so posted SelectEvents are received and ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void selectEventBus(SelectEvent selectEvent) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onClick(View v, int id) {
    if (id == R.id.rl_unbind) {
      CommonInputDialog commonInputDialog = new CommonInputDialog(this, getString(R.string
          .add_bluetooth_device), "请保持衣服在监护器旁边", getString(R
          .string.add_bluetooth_device_dialog_hint), "",new CommonInputDialog.OnCommonInputDialogListener() {
        @Override
        public void onPositiveClick(String content) {
          // Empty input shows the required toast and sends nothing; an entry "ab12cd" is stored
          // and sent as "AB12CD".
          if (!TextUtils.isEmpty(content)) {
            String mac = content.toUpperCase();
            bluetoothid = mac;
            list.add(mac);
            // updateBluetoothDeviceSuccess is empty, so in this class the screen changes only
            // through the UserEvent subscription.
            basePresenter.updateBluetoothDevice(new Long(eqid), mac);

          } else {
            ToastUtils.show(getString(R.string.required));
          }

        }
      },20,1);
      commonInputDialog.show();
    }
    // Forwards the intent's IMEI and user id; eqid and the entered address are not passed on.
    if (id == R.id.btn_next) {
      Intent i = new Intent(this,ManualCalibrationActivity.class);
      i.putExtra("IMEI",IMEI);
      i.putExtra("id",userId);
      startActivity(i);
    }
  }

  @Override
  public void uploadPhoto(File imageFile) {

  }

  @Override
  public void onGuardianItemClick(UserInfo userInfo) {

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
