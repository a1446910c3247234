/*
 * Runs the login screen. It refills the phone and password from saved values on create, on each
 * new intent and on every resume. On resume it skips straight to the main tabs when
 * UserInfoSaveUtils reports a valid stored login. A click with the login button id sends the
 * trimmed credentials to the presenter. On success the user is stored in the app and in saved
 * info, the push alias is set to the user id, and the main tabs open. On failure the app info and
 * saved password are cleared. Leaving the screen takes two back presses within two seconds.
 */
package com.ixredex.user.common.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.common.presenter.LoginPresenterImpl;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.SoftKeyBoardUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.LoginContract;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;

import java.util.Set;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity<LoginContract.ILoginView, LoginPresenterImpl> implements LoginContract.ILoginView {
    private EditText etPhone;
    private EditText etPass;
    private ImageView ivPassstatus;
    private LinearLayout llPassstatus;
    private Button btnLogin;
    private TextView tv_register;
    private TextView tv_forget_password;
    /**
     * This message code makes mHandler retry setAliasAndTags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Holds the time of the last back press that showed the exit hint. Starting at 0 makes the
     * first press always fall outside the window.
     */
    private long exitTime = 0;

    @NonNull
    @Override
    protected LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent. The fields are then refilled from
        // saved values.
        setIntent(intent);
        LogUtils.e(TAG + "onNewIntent");
        setLocalInfo();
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
        return R.layout.activity_login;
    }

    @Override
    public void initView(View successView) {
        etPhone = findViewById(R.id.et_phone);
        etPass = findViewById(R.id.et_pass);
        ivPassstatus = findViewById(R.id.iv_passstatus);
        llPassstatus = findViewById(R.id.ll_passstatus);
        btnLogin = findViewById(R.id.btn_login);
        tv_register = findViewById(R.id.tv_register);
        tv_forget_password = findViewById(R.id.tv_forget_password);
    }

    @Override
    public void initData() {
        setLocalInfo();
    }

    /**
     * Saved account and password overwrite the fields, empty values clear them, and the cursor is
     * placed at the end. Because this runs from initData, onNewIntent and onResume, typed but
     * unsaved input is replaced whenever the screen returns.
     */
    private void setLocalInfo() {
        String userName = UserInfoSaveUtils.getAccount();
        String password = UserInfoSaveUtils.getPassword();
        if (!TextUtils.isEmpty(userName)) {
            etPhone.setText(userName);
            etPhone.setSelection(etPhone.getText().toString().length());
        } else {
            etPhone.setText("");
        }

        if (!TextUtils.isEmpty(password)) {
            etPass.setText(password);
            etPass.setSelection(etPass.getText().toString().length());
        } else {
            etPass.setText("");
        }
    }

    @Override
    public void initListener() {
        llPassstatus.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLocalInfo();
        // A non-null result means a stored login is usable, so the screen sets the alias, stores
        // the user on the app and leaves for the main tabs.
        UserInfo userInfo = UserInfoSaveUtils.isVaildLogin();
        if (userInfo != null) {
            // The alias is the user id as a string; for example, id 42 becomes "42".
            JPushInterface.setAlias(this, 0, userInfo.getId()+"");
            baseApp.setUserInfo(userInfo);
            loopMainPager();
        }
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.btn_login) {
            String phone = etPhone.getText().toString().trim();
            String pass = etPass.getText().toString().trim();
            basePresenter.onLogin(phone, pass);
        } else if (id == R.id.ll_passstatus) {
            // The selected state is the show-password flag: selected shows plain text, unselected
            // masks it.
            ivPassstatus.setSelected(!ivPassstatus.isSelected());
            if (ivPassstatus.isSelected()) {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.tv_register) {
            loopActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.tv_forget_password) {
            loopActivity(new Intent(this, ForgetPasswordActivity.class));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SoftKeyBoardUtils.hideSoftKeyboard(this);
        UIUtils.findEditTextAndClearFocus(rootView);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoginFail(String errorTips) {
        // App-level user info and the saved password are dropped before the error is shown.
        baseApp.clearInfo();
        UserInfoSaveUtils.clearPassword();
        showToast(errorTips, true);
    }

    @Override
    public void onLoginSuccess(@NonNull UserInfo userInfo) {
        baseApp.setUserInfo(userInfo);
        // The order is app state and saved info first, then the alias, then navigation, which
        // finishes this screen.
        UserInfoSaveUtils.saveUserInfo(userInfo);
        JPushInterface.setAlias(this, 0, userInfo.getId()+ "");
        loopMainPager();
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 means success and 6002 is the timeout case. A timeout re-posts MSG_SET_ALIAS
            // with the same alias after 1000 * 10 = 10000 ms, and each further timeout schedules
            // another retry with no limit.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.e(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 10);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
            // Every result, success or failure, is also shown as a toast.
            showToast(logs);
        }
    };

    /**
     * Finishing here removes the login screen once the main tabs open.
     */
    private void loopMainPager() {
        loopActivity(MainTabActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For BACK, exit() runs and false is returned. Every other key gets the default handling.
        boolean isHandler = false;
        //按下BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            isHandler = super.onKeyDown(keyCode, event);
        }
        return isHandler;
    }

    @Override
    public void onBackPressed() {
        // For example, with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the hint shows
        // and exitTime becomes 10000. A press at 11500 ms gives 1500, which takes the exit branch.
        // Because the test is strictly greater than, a press exactly 2000 ms later also exits.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Above SDK 7 the home screen is launched and the process ends with System.exit(0).
            // Otherwise the package is restarted through ActivityManager.
            if (Build.VERSION.SDK_INT > 7) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(0);
            } else {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(getPackageName());
            }
        }
    }
}
