/*
 * Lets the user type a device IMEI and returns it to the caller only when it is 15 digits and the
 * last SelectEvent code was 200. Tapping the row opens a numeric dialog. A non-empty entry fills
 * the label and asks the presenter to check it with getSelectIMEI. The subscriber registered in
 * onCreate, and released in onDestroy, stores each event's code in eventCode, which the next
 * button reads.
 */
package com.ixredex.user.modules.relationship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.healthhome.contract.SelectIMEIContract;
import com.ixredex.user.modules.healthhome.presenter.SelectIMEIPresenter;
import com.ixredex.user.modules.relationship.bean.SelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 添加设备：手动输入设备IMEI页
 ***/
public class FollowupInputIMEIActivity extends BaseCommonActivity<SelectIMEIContract.ISelectIMEIView, SelectIMEIPresenter> implements SelectIMEIContract.ISelectIMEIView {

    private RelativeLayout rl_imei;
    private TextView tv_imei;
    /**
     * Stays 0 until an event arrives, and only the value 200 lets the entered IMEI be returned.
     */
    private int eventCode;

    @NonNull
    @Override
    protected SelectIMEIPresenter createPresenter() {
        return new SelectIMEIPresenter(this);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_followup_input_imei;
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.manual_input));
    }

    @Override
    public void initView(View successView) {
        rl_imei = (RelativeLayout) successView.findViewById(R.id.rl_imei);
        tv_imei = (TextView) successView.findViewById(R.id.tv_imei);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        rl_imei.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEventBus(SelectEvent selectEvent) {
        eventCode = selectEvent.getCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_next:
                // Example: "123456789012345" with eventCode 200 is returned under "data" as the
                // untrimmed label text. With eventCode still 0, the same input falls to the last
                // branch and repeats the lookup. A 15-character entry containing non-digits also
                // ends there.
                if (!TextUtils.isEmpty(tv_imei.getText().toString().trim()) && tv_imei.length() == 15 && tv_imei.getText().toString().trim().matches("[0-9]+") && eventCode == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("data", tv_imei.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (TextUtils.isEmpty(tv_imei.getText().toString().trim())) {
                    showToast("您输入的设备IMEI码为空，请重新输入");
                } else if (tv_imei.length() != 15) {
                    showToast(getString(R.string.input_device_imei));
                } else {
                    basePresenter.getSelectIMEI(tv_imei.getText().toString().trim());
                }
                break;
            case R.id.rl_imei:
                // The dialog opens pre-filled with the current label. Every non-empty confirmation
                // starts a new lookup.
                CommonInputDialog dialog = new CommonInputDialog(this, getString(R.string.device_imei), tv_imei.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            tv_imei.setText(content);
                            basePresenter.getSelectIMEI(tv_imei.getText().toString().trim());
                        }
                    }
                }, 15, InputType.TYPE_CLASS_NUMBER);
                dialog.show();
                break;
        }
    }

}
