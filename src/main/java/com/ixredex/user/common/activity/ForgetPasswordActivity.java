/*
 * Runs the password-reset screen. It reads the phone, verification code and both password fields
 * and passes them to the presenter, which reports back through onResetFail, onResetSuccess and
 * onSendAuthCodeSuccess. Typing in the phone field enables the send-code label only for text that
 * passes UIUtils.isChinesePhone, unless a countdown is running. A successful code request starts a
 * CheckHeartThread countdown on that label. A later success replaces that countdown, and
 * destroying the screen stops it. The eye toggles switch each password field between masked and
 * plain text.
 */
package com.ixredex.user.common.activity;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.presenter.ForgetPasswordPresenterImpl;
import com.ixredex.user.common.utils.CheckHeartThread;
import com.ixredex.user.common.utils.SoftKeyBoardUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.ForgetPasswordContract;
import com.ixredex.user.httpmanager.OkHttpClientManager;

/**
 * 重置密码
 */

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContract.IForgetPasswordView, ForgetPasswordPresenterImpl> implements ForgetPasswordContract.IForgetPasswordView {
    private Button btnRegister;
    private EditText etPhone;
    private EditText etPass;
    private ImageView ivPassstatus;
    private LinearLayout llPassstatus;
    private EditText etRepeatPass;
    private ImageView ivRepeatPassstatus;
    private LinearLayout llRepeatPassstatus;
    private TextView tv_login;
    private TextView tv_code;
    /**
     * Null until the first successful code request. While its isAutoUpdateUI flag is set,
     * setSendCodeButtonState leaves the label's enabled state alone.
     */
    private CheckHeartThread countDownThread;
    private EditText et_code;

    @NonNull
    @Override
    protected ForgetPasswordPresenterImpl createPresenter() {
        return new ForgetPasswordPresenterImpl();
    }

    @Override
    public boolean isShowImmerseLayout() {
        return false;
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(View successView) {
        etPhone = successView.findViewById(R.id.et_phone);
        et_code = successView.findViewById(R.id.et_code);

        etPass = successView.findViewById(R.id.et_pass);
        etRepeatPass = successView.findViewById(R.id.et_repeat_pass);
        ivPassstatus = successView.findViewById(R.id.iv_passstatus);
        ivRepeatPassstatus = successView.findViewById(R.id.iv_repeat_passstatus);
        llPassstatus = successView.findViewById(R.id.ll_passstatus);
        llRepeatPassstatus = successView.findViewById(R.id.ll_repeat_passstatus);
        btnRegister = successView.findViewById(R.id.btn_register);
        tv_login = successView.findViewById(R.id.tv_login);
        tv_code = successView.findViewById(R.id.tv_code);
    }

    @Override
    public void initData() {
        // Stored user info is cleared each time this screen initialises its data, before any reset
        // is attempted.
        UserInfoSaveUtils.clearUserInfo();
    }

    @Override
    public void initListener() {
        llPassstatus.setOnClickListener(this);
        llRepeatPassstatus.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        // Only the phone field is watched, because it alone decides whether a code may be
        // requested.
        etPhone.addTextChangedListener(textWatcher);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.btn_register) {
            String phone = etPhone.getText().toString().trim();
            String pass = etPass.getText().toString().trim();
            String repeatPass = etRepeatPass.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            // The activity does no checking itself: all four trimmed values go to the presenter,
            // whose outcome arrives through onResetFail or onResetSuccess.
            basePresenter.onResetPassword(phone, pass, repeatPass, code);
        } else if (id == R.id.ll_passstatus) {
            // The icon's selected state doubles as the show-password flag. For example, the first
            // tap selects it and shows plain text, and the next tap masks the text again.
            ivPassstatus.setSelected(ivPassstatus.isSelected() ? false : true);
            if (ivPassstatus.isSelected()) {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.ll_repeat_passstatus) {
            // This is the same toggle for the repeat field, kept independent of the first one.
            ivRepeatPassstatus.setSelected(ivRepeatPassstatus.isSelected() ? false : true);
            if (ivRepeatPassstatus.isSelected()) {
                etRepeatPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etRepeatPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.tv_login) {
            finish();
        } else if (id == R.id.tv_code) {
            // This only requests a code for the trimmed phone. The countdown starts in
            // onSendAuthCodeSuccess, not here.
            basePresenter.onSendAuthCode(etPhone.getText().toString().trim());

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the keyboard and clears focus from the
        // EditTexts under rootView before normal handling.
        SoftKeyBoardUtils.hideSoftKeyboard(this);
        UIUtils.findEditTextAndClearFocus(rootView);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Pending requests on the shared HTTP client are cancelled and any countdown is stopped,
        // so neither keeps working after teardown.
        OkHttpClientManager.getInstance().cancelAll();
        if (countDownThread != null) {
            countDownThread.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onResetFail(String errorTips) {
        showToast(errorTips, true);
    }

    @Override
    public void onResetSuccess() {
        showToast(getString(R.string.reset_password_success));
        finish();
    }


    @Override
    public void onSendAuthCodeSuccess() {
        showToast(getString(R.string.send_code_success));
        // A running countdown is stopped before a new one is created, so two threads never drive
        // tv_code at once.
        if (countDownThread != null) {
            countDownThread.onDestory();
        }
        countDownThread = new CheckHeartThread(tv_code);
        countDownThread.startCheckUpdateUI();
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The label state is re-evaluated on every change to the phone text.
            setSendCodeButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setSendCodeButtonState() {
        // Outside a countdown, empty text disables the label, text accepted by isChinesePhone
        // enables it, and anything else disables it.
        if (countDownThread == null || !countDownThread.isAutoUpdateUI) {
            if (tv_code != null) {
                String account = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    tv_code.setEnabled(false);
                } else if (UIUtils.isChinesePhone(account)) {
                    tv_code.setEnabled(true);
                } else {
                    tv_code.setEnabled(false);
                }
            }
        }
    }
}
