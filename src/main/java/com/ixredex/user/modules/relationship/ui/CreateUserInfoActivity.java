/*
 * Collects a new user's profile for the device IMEI passed in the launching intent, posts it to
 * the server, and hands the IMEI back to the caller on success. firstInit reads the "IMEI" and "c"
 * extras. onCreate closes the screen unless the code is 200. initData seeds default values and
 * shows a display form of the IMEI. Each row click opens a dialog that updates one field together
 * with its label, and the btn_create case validates with checkRule before building and posting the
 * request map. The profile fields are shared state between the dialogs, the labels and the
 * request.
 */
package com.ixredex.user.modules.relationship.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.common.view.datepicker.CustomDatePickerDialog;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.healthhome.contract.SelectIMEIContract;
import com.ixredex.user.modules.healthhome.presenter.SelectIMEIPresenter;
import com.ixredex.user.modules.relationship.bean.CreateUserResultBean;
import com.ixredex.user.modules.relationship.bean.SelectEvent;
import com.ixredex.user.modules.relationship.http.CreateUserByAdminHttpImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 通过添加设备：创建用户信息页
 ***/
public class CreateUserInfoActivity extends BaseCommonActivity<SelectIMEIContract.ISelectIMEIView, SelectIMEIPresenter> implements SelectIMEIContract.ISelectIMEIView {

    /**
     * Holds the "c" extra, or 0 when it is absent; onCreate closes the screen for any value other
     * than 200.
     */
    private int intentCode;
    private String IMEI;
    private String nickname;
    /**
     * Birth date in epoch milliseconds. It starts at the current time and is replaced by the date
     * picker's timestamp.
     */
    private Long birthday;
    private String gender;
    /**
     * Height and weight stay null until the user enters them; checkRule will not submit while
     * either is null.
     */
    private Integer height;
    private Integer weight;
    private String address;
    private String telphone;
    private RelativeLayout rl_nickname;
    private TextView tv_nickname;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private RelativeLayout rl_gender;
    private TextView tv_gender;
    private RelativeLayout rl_height;
    private TextView tv_height;
    private RelativeLayout rl_weight;
    private TextView tv_weight;
    private TextView tv_address;
    private RelativeLayout rl_address;
    private TextView tv_imei;

    @Override
    public void firstInit() {
        super.firstInit();
        IMEI = getIntent().getStringExtra("IMEI");
        intentCode = getIntent().getIntExtra("c", 0);
    }

    @NonNull
    @Override
    protected SelectIMEIPresenter createPresenter() {
        return new SelectIMEIPresenter(this);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_create_user_info;
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.create_user_info));
    }

    @Override
    public void initView(View successView) {
        rl_nickname = (RelativeLayout) successView.findViewById(R.id.rl_nickname);
        tv_nickname = (TextView) successView.findViewById(R.id.tv_nickname);
        rl_birthday = (RelativeLayout) successView.findViewById(R.id.rl_birthday);
        tv_birthday = (TextView) successView.findViewById(R.id.tv_birthday);
        rl_gender = (RelativeLayout) successView.findViewById(R.id.rl_gender);
        tv_gender = (TextView) successView.findViewById(R.id.tv_gender);
        rl_height = (RelativeLayout) successView.findViewById(R.id.rl_height);
        tv_height = (TextView) successView.findViewById(R.id.tv_height);
        rl_weight = (RelativeLayout) successView.findViewById(R.id.rl_weight);
        tv_weight = (TextView) successView.findViewById(R.id.tv_weight);
        tv_address = (TextView) successView.findViewById(R.id.tv_address);
        rl_address = (RelativeLayout) successView.findViewById(R.id.rl_address);
        tv_imei = (TextView) successView.findViewById(R.id.tv_imei);
    }

    @Override
    public void initData() {
        // Defaults: empty nickname, today's date and a fixed gender string. Height and weight stay
        // unset so that the user must enter them.
        nickname = "";
        birthday = System.currentTimeMillis();
        gender = "男";
        height = null;
        weight = null;
        address = "";
        telphone = "";

        // An IMEI of exactly 15 characters is shown as is. A longer one is reduced to its digits.
        // Anything shorter, including an empty string, shows a toast and closes the screen.
        if (IMEI.length() == 15) {
            tv_imei.setText(IMEI);
        } else if (!IMEI.isEmpty() && IMEI.length() > 15) {
            // 去掉非数字字符后丢弃前4位
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(IMEI);
            // Example: "AB12345678901234567" becomes the 17 digits "12345678901234567", and
            // dropping the first four leaves "5678901234567".
            String imeiNum = m.replaceAll("").trim();
            // Fewer than four digits leave nothing to show.
            imeiNum = imeiNum.substring(Math.min(4, imeiNum.length()), imeiNum.length());
            // Only the label shows the cleaned value; the request map still sends the IMEI field
            // as it arrived in the intent.
            tv_imei.setText(imeiNum);
        } else {
            showToast("非法字符");
            finish();
        }
        // finish() does not return early, so the labels are filled even on the path that closes
        // the screen.
        tv_nickname.setText(nickname);
        tv_birthday.setText(StringUtils.formatData(getString(R.string.dateFormat_year_month_day), birthday));
        tv_gender.setText(gender);
        // A null height adds "", so the label reads just "cm"; a height of 170 reads "170cm".
        tv_height.setText((height == null ? "" : height) + "cm");
        tv_weight.setText((weight == null ? "" : weight) + "kg");
        tv_address.setText(address);
    }

    @Override
    public void initListener() {
        rl_nickname.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_address.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this screen to SelectEvent; onDestroy unregisters it so the bus keeps no
        // reference after destruction.
        EventBus.getDefault().register(this);
        if (intentCode != 200) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEventBus(SelectEvent selectEvent) {
        if (selectEvent.getCode() != 200) {
            ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.rl_nickname:
                // The dialog opens pre-filled with the current nickname. Confirming with empty
                // text keeps the previous nickname.
                CommonInputDialog dialog = new CommonInputDialog(this, getString(R.string.edit_nickname), nickname, new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            nickname = content;
                            tv_nickname.setText(nickname);
                        }
                    }
                }, 4, InputType.TYPE_CLASS_TEXT);
                dialog.show();
                break;
            case R.id.btn_create:
                if (checkRule()) {
                    // Both "mid" and "userid" carry the logged-in account's id. Height and weight
                    // are non-null here because checkRule passed.
                    Map<String, Object> mapCreateUser = new HashMap<>();
                    mapCreateUser.put("mid", BaseApplicaion.getInstance().getUserInfo().getId());//主账号
                    mapCreateUser.put("name", nickname);//用户昵称
                    mapCreateUser.put("born", birthday);//用户出生日期
                    mapCreateUser.put("gender", gender);//用户性别
                    mapCreateUser.put("height", height);//用户身高
                    mapCreateUser.put("weight", weight);//用户体重
                    mapCreateUser.put("address", address);
                    mapCreateUser.put("phone", telphone);
                    mapCreateUser.put("imei", IMEI);
                    mapCreateUser.put("userid", BaseApplicaion.getInstance().getUserInfo().getId());
                    CreateUserByAdminHttpImpl createUserByAdminHttp = new CreateUserByAdminHttpImpl(this, mapCreateUser);
                    createUserByAdminHttp.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<CreateUserResultBean>() {
                        @Override
                        public boolean onHttpError(ResultBean errorBean) {
                            return false;
                        }

                        @Override
                        public void onHttpSuccess(CreateUserResultBean successBean) {
                            // A response counts as success only when the bean is non-null,
                            // isHttpSuccess is true and data is non-null. On success the original
                            // IMEI goes back under "data" with RESULT_OK. Any other response
                            // leaves the screen open with a failure toast.
                            if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("data", IMEI);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showToast(getString(R.string.fail_tips));
                            }
                        }
                    }).post();
                }
                break;
            case R.id.rl_birthday:
                CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, new CustomDatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        // The stored value is that date at "08:00:00". The label is built by
                        // concatenation, so there is no zero padding: 2001, 3, 5 shows "2001-3-5",
                        // unlike the formatted initial label.
                        birthday = StringUtils.getTimestamp(year, monthOfYear, dayOfMonth, "08:00:00");
                        tv_birthday.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                    }
                });
                datePickerDialog.setTitle(getString(R.string.birthday));
                datePickerDialog.show();
                break;
            case R.id.rl_gender:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(getString(R.string.sex));
                alertBuilder.setItems(getResources().getStringArray(R.array.arr_gender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        dialogInterface.dismiss();
                        // Reads the same array again to map the tapped index back to its gender
                        // string.
                        gender = getResources().getStringArray(R.array.arr_gender)[index];
                        tv_gender.setText(gender);
                    }
                });
                alertBuilder.create().show();
                break;
            case R.id.rl_height:
                CommonInputDialog commonInputDialog = new CommonInputDialog(this, getString(R.string.height), (height == null ? "" : height) + "", new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // Non-empty input is parsed as an integer; "172" stores 172 and shows
                            // "172cm".
                            height = Integer.valueOf(content);
                            tv_height.setText(String.valueOf(height) + "cm");
                        }
                    }
                }, 3, InputType.TYPE_CLASS_NUMBER);
                commonInputDialog.show();
                break;
            case R.id.rl_weight:
                CommonInputDialog weightDialog = new CommonInputDialog(this, getString(R.string.weight), (weight == null ? "" : weight) + "", new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            weight = Integer.valueOf(content);
                            tv_weight.setText(String.valueOf(weight) + "kg");
                        }
                    }
                }, 3, InputType.TYPE_CLASS_NUMBER);
                weightDialog.show();
                break;
            case R.id.rl_address:
                // The address starts as "" and is only replaced by non-empty input, so it is never
                // null in these flows.
                CommonInputDialog addressDialog = new CommonInputDialog(this, getString(R.string.address), (address == null ? "" : address) + "", new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            address = content;
                            tv_address.setText(address);
                        }
                    }
                }, 15, InputType.TYPE_CLASS_TEXT);
                addressDialog.show();
                break;
        }
    }

    /**
     * 检验规则
     */
    private boolean checkRule() {
        // Checks nickname, height and weight in that order. The first missing one shows its toast
        // and returns false. The address and telephone checks only show a toast and do not change
        // the result.
        boolean result = false;
        if (TextUtils.isEmpty(nickname)) {
            showToast(getString(R.string.nickname_null));
        } else if (height == null) {
            showToast(getString(R.string.height_null));
        } else if (weight == null) {
            showToast(getString(R.string.weight_null));
        } else {
            if (address == null) {
                showToast(getString(R.string.address_null));
            }
            if (telphone == null) {
                showToast(getString(R.string.telphone_null));
            }
            result = true;
        }
        return result;
    }
}
