/*
 * Registration screen that collects a phone number, an SMS code and a password typed twice, and
 * hands them to RegisterPresenterImpl. The presenter reports back through the IRegisterView
 * callbacks onRegisterSuccess, onRegisterFail and onSendAuthCodeSuccess. initListener uses the
 * views bound in initView, so it must run after it. The agree flag gates registration. A
 * CheckHeartThread countdown drives the send-code TextView after a code is sent, and the
 * phone-field watcher checks it before touching that view.
 */
package com.ixredex.user.common.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.presenter.RegisterPresenterImpl;
import com.ixredex.user.common.utils.CheckHeartThread;
import com.ixredex.user.common.utils.SoftKeyBoardUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.RegisterContract;
import com.ixredex.user.httpmanager.OkHttpClientManager;

public class RegisterActivity extends BaseActivity<RegisterContract.IRegisterView, RegisterPresenterImpl> implements RegisterContract.IRegisterView {

    private EditText etPhone;
    private EditText et_code;
    private EditText etPass;
    private EditText etRepeatPass;
    private ImageView ivPassstatus;
    private ImageView ivRepeatPassstatus;
    private LinearLayout llPassstatus;
    private LinearLayout llRepeatPassstatus;
    private Button btnRegister;
    private TextView tv_code;
    private Button btn_agree;
    private TextView tv_user_knowledge;
    /**
     * Starts false, so registering is refused with a toast until the agree button has been tapped;
     * each later tap on that button flips it back.
     */
    private boolean isAgree = false;
    /**
     * Countdown bound to tv_code; it is null until the first code is sent successfully, and a new
     * one replaces it on each later success.
     */
    private CheckHeartThread countDownThread;
    private SpannableStringBuilder spannableStringBuilder;
    private TextView tv_login;

    @Override
    @NonNull
    protected RegisterPresenterImpl createPresenter() {
        return new RegisterPresenterImpl();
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
        return R.layout.activity_register;
    }

    @Override
    public void initView(View successView) {
        etPhone = (EditText) successView.findViewById(R.id.et_phone);
        et_code = (EditText) successView.findViewById(R.id.et_code);
        etPass = (EditText) successView.findViewById(R.id.et_pass);
        etRepeatPass = (EditText) successView.findViewById(R.id.et_repeat_pass);
        ivPassstatus = (ImageView) successView.findViewById(R.id.iv_passstatus);
        ivRepeatPassstatus = (ImageView) successView.findViewById(R.id.iv_repeat_passstatus);
        llPassstatus = (LinearLayout) successView.findViewById(R.id.ll_passstatus);
        llRepeatPassstatus = (LinearLayout) successView.findViewById(R.id.ll_repeat_passstatus);
        btnRegister = (Button) successView.findViewById(R.id.btn_register);
        tv_login = (TextView) successView.findViewById(R.id.tv_login);
        tv_code = (TextView) successView.findViewById(R.id.tv_code);
        btn_agree = (Button) successView.findViewById(R.id.btn_agree);
        tv_user_knowledge = (TextView) successView.findViewById(R.id.tv_user_knowledge);
    }

    @Override
    public void initData() {
        // Clears saved user info whenever this screen's data is initialized.
        UserInfoSaveUtils.clearUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Back is handled here: exit() runs and false is returned without calling super, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    public void initListener() {
        llPassstatus.setOnClickListener(this);
        llRepeatPassstatus.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        // The phone field gets textWatcher, so the send-code control is re-enabled or disabled on
        // every edit of the number.
        etPhone.addTextChangedListener(textWatcher);
        tv_login.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        tv_user_knowledge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        // Toggles the agree state and swaps the button drawable between agree and unagree; this
        // runs before the chain below, which has no branch of its own for btn_agree.
        if (!isAgree) {
            if (id == R.id.btn_agree) {
                btn_agree.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.agree));
                isAgree = true;
            }
        }else {
            if (isAgree) {
                if (id == R.id.btn_agree) {
                    btn_agree.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.unagree));
                    isAgree = false;
                }
            }
        }
        if (id == R.id.btn_register) {
            if (isAgree) {
                // Both fields are compared after trim(), so leading and trailing spaces are
                // ignored in the match and in the length check.
                if (etPass.getText().toString().trim().equals(etRepeatPass.getText().toString().trim())) {
                    // Length is counted on the trimmed text: "abc12" (5 chars) gets the too-short
                    // toast, while "abc123" goes on to the presenter.
                    if (etPass.getText().toString().trim().length() < 6) {
                        showToast("密码不能少于6位！");
                    } else {
                        String phone = etPhone.getText().toString().trim();
                        String pass = etPass.getText().toString().trim();
                        String repeatPass = etRepeatPass.getText().toString().trim();
                        String code = et_code.getText().toString().trim();
                        // Hands the trimmed phone, both password copies and the SMS code to the
                        // presenter.
                        basePresenter.onRegister(phone, pass, repeatPass, code);
                    }
                }
            } else {
                showToast("注册前请知晓并同意用户须知！");
            }
        } else if (id == R.id.ll_passstatus) {
            // Flips the eye icon's selected state; selected shows the password as plain text,
            // unselected masks it again.
            ivPassstatus.setSelected(ivPassstatus.isSelected() ? false : true);
            if (ivPassstatus.isSelected()) {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.ll_repeat_passstatus) {
            // Same toggle for the repeat field, kept separate so each field can be revealed on its
            // own.
            ivRepeatPassstatus.setSelected(ivRepeatPassstatus.isSelected() ? false : true);
            if (ivRepeatPassstatus.isSelected()) {
                etRepeatPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etRepeatPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.tv_login) {
            finish();
        } else if (id == R.id.tv_code) {
            // Sends the trimmed phone number to the presenter; a successful send comes back as
            // onSendAuthCodeSuccess, which starts the countdown.
            basePresenter.onSendAuthCode(etPhone.getText().toString().trim());
        }
        // Checked outside the else-if chain, so opening the user notice does not depend on the
        // agree state or the branches above.
        if (id == R.id.tv_user_knowledge) {
            Intent intent = new Intent(this, UserKnowledgeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard and clears edit focus under
        // rootView before the default handling runs.
        SoftKeyBoardUtils.hideSoftKeyboard(this);
        UIUtils.findEditTextAndClearFocus(rootView);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // 取消所有的网络请求
        OkHttpClientManager.getInstance().cancelAll();
        // Stops the countdown so it no longer drives tv_code once the screen is gone.
        if (countDownThread != null) {
            countDownThread.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onRegisterFail(String errorTips) {
        showToast(errorTips, true);
    }

    @Override
    public void onRegisterSuccess() {
        // Shows the success string and closes this screen.
        showToast(getString(R.string.register_success));
        finish();
    }

    @Override
    public void onSendAuthCodeSuccess() {
        showToast(getString(R.string.send_code_success));
        // Any running countdown is stopped first, so two threads never update tv_code at once.
        if (countDownThread != null) {
            countDownThread.onDestory();
        }
        countDownThread = new CheckHeartThread(tv_code);
        countDownThread.startCheckUpdateUI();
    }

    /**
     * Re-evaluates the send-code control on each change to the phone field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            setSendCodeButtonState();
        }

        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置发送验证码按钮的状态
     */
    private void setSendCodeButtonState() {
        // While a countdown is auto-updating tv_code, the watcher leaves it alone, so typing
        // cannot re-enable it mid-countdown.
        if (countDownThread != null && countDownThread.isAutoUpdateUI) {
            return;
        }
        if (tv_code == null) {
            return;
        }
        String account = etPhone.getText().toString().trim();
        // Empty input or anything UIUtils.isChinesePhone rejects disables the control; a number it
        // accepts enables it.
        if (TextUtils.isEmpty(account)) {
            tv_code.setEnabled(false);
        } else if (UIUtils.isChinesePhone(account)) {
            tv_code.setEnabled(true);
        } else {
            tv_code.setEnabled(false);
        }
    }
}
