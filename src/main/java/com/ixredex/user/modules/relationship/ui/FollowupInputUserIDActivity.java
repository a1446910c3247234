/*
 * Lets the user enter a device IMEI by hand, submits it as an observer-authorization request, and
 * then returns to the main tab screen. Tapping the user row opens a numeric input dialog that
 * writes into tv_user_imei. The btn_followup branch of onClick reads that text back and requires
 * exactly 15 characters. It then builds a request URL from the IMEI and the application's current
 * user id, and passes it to basePresenter.authObserved. The TextView is the only state the two
 * branches share.
 */
package com.ixredex.user.modules.relationship.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.relationship.contract.ObserverContract;
import com.ixredex.user.modules.relationship.presenter.ObserverPresenter;

public class FollowupInputUserIDActivity extends BaseActivity<ObserverContract.IObserverView,ObserverPresenter> implements ObserverContract.IObserverView {

    private RelativeLayout rl_user;
    /**
     * Holds the entered IMEI. It seeds the dialog and is the value the follow-up branch checks and
     * sends.
     */
    private TextView tv_user_imei;

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.manual_input));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_followup_input_user_id;
    }

    @Override
    public void initView(View successView) {
        rl_user = successView.findViewById(R.id.rl_user);
        tv_user_imei = successView.findViewById(R.id.tv_user_imei);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rl_user.setOnClickListener(this);
    }



    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.rl_user:
                // The dialog opens with the current IMEI, so a later edit starts from it. The 15
                // passed with the numeric input type matches the length required below.
                final CommonInputDialog dialog = new CommonInputDialog(this, getString(R.string.device_imei), tv_user_imei.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        // An empty confirmation keeps the previous IMEI instead of clearing it.
                        if (!TextUtils.isEmpty(content)) {
                            tv_user_imei.setText(content);
                        }
                    }
                },15,InputType.TYPE_CLASS_NUMBER);//使用这个构造方法，可以指定输入类型
                dialog.show();
                break;
            case R.id.btn_followup:
                if(tv_user_imei.getText().toString() != null){
                    // Any other length, such as 14 digits, only shows the toast below and sends
                    // nothing.
                    if(tv_user_imei.getText().toString().length() == 15){
                        String IMEI = tv_user_imei.getText().toString();
                        // The mid parameter is the id from the user info held by the application
                        // instance.
                        String observed = "http://www.vendor.example:8080/Mozi/usereq/addqrcodObserved?imei=" + IMEI
                                + "&authorized=已授权&mid=" + BaseApplicaion.getInstance().getUserInfo().getId();
                        Log.d(TAG,"123observed: "+observed);
                        if (observed.contains("http://www.vendor.example:8080")) {
                            basePresenter.authObserved(observed);
                            // Navigation happens right after the request is handed to the
                            // presenter, without waiting for its result.
                            Intent intent = new Intent(this, MainTabActivity.class);
                            loopActivity(intent);
                            finish();
                        }else {
                            showToast(getString(R.string.qrcode_error));
                        }
                    }else{
                        showToast("请输入15位正确的IMEI号！");
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ObserverPresenter createPresenter() {
        return new ObserverPresenter();
    }



}
