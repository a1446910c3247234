/*
 * Builds an activation screen for a phone card. It inflates activity_activation_phone_card and
 * looks up the phone, ICCIC and real-name check code text views and the start button, with no
 * presenter, data loading or click handling.
 */
package com.ixredex.user.modules.relationship.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BasePresenter;

public class ActivationPhoneCardActivity extends BaseActivity {


  private TextView tv_phone;
  private TextView tv_iccic;
  private TextView tv_real_name_check_code;
  private Button btn_start_activation;

  @Override
  @NonNull
  protected BasePresenter createPresenter() {
    // Returns null, so this screen has no presenter to call; nothing in this class uses one.
    return null;
  }

  @Override
  public void initTitleView() {

  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_activation_phone_card;
  }

  @Override
  public void initView(View successView) {
   tv_phone= (TextView) successView.findViewById(R.id.tv_phone);
   tv_iccic= (TextView)successView.findViewById(R.id.tv_iccic);
   tv_real_name_check_code= (TextView)successView.findViewById(R.id.tv_real_name_check_code);
   btn_start_activation= (Button)successView.findViewById(R.id.btn_start_activation);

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
