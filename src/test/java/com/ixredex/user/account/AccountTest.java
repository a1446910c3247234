/*
 * Robolectric tests of the account flows against the stub server: start and login, local and
 * server refusals, registration, password reset, logout, kick-out, version check and cached home
 * data. Each test drives real screens through the AppTestBase helpers. It opens them with launch
 * and next, fills them with type and click, and waits on toasts or views. It checks both what the
 * screens show and the accounts the server holds. Toast texts are the app's own messages, matched
 * exactly.
 */
package com.ixredex.user.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.common.activity.ForgetPasswordActivity;
import com.ixredex.user.common.activity.LoginActivity;
import com.ixredex.user.common.activity.RegisterActivity;
import com.ixredex.user.common.activity.UserKnowledgeActivity;
import com.ixredex.user.common.activity.WelcomeActivity;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.modules.healthhome.ui.HealthHomePageFragment;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.maintab.fragment.MineFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Returns the first attached fragment of the given class; if none is attached, the test fails
     * with AssertionError.
     */
    private static <F extends Fragment> F page(MainTabActivity main, Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static String text(Activity a, int id) {
        // view already asserts that the view exists; the cast fails if it is not a TextView.
        return ((TextView) view(a, id)).getText().toString();
    }

    private static HealthHomePageFragment homeShowing(MainTabActivity main, String name) {
        HealthHomePageFragment home = page(main, HealthHomePageFragment.class);
        // Waits until the home page has its loaded view and a visible TextView shows exactly this
        // name.
        waitFor("home page showing " + name, () -> home.successView != null && shows(home.successView, name));
        return home;
    }

    private String sendCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_code);
        waitForToast("验证码已发送");
        // A disabled send button shows the code was accepted and a new one cannot be requested at
        // once.
        assertFalse(view(screen, R.id.tv_code).isEnabled());
        // The code comes from what the server recorded for this phone, not from the screen.
        return server.smsCode(phone);
    }

    /**
     * Used for both registration and password reset, since both screens use these field ids,
     * including btn_register. The same password goes into both fields, so a mismatch is never
     * tested.
     */
    private void fill(Activity screen, String pass, String code) {
        type(screen, R.id.et_pass, pass);
        type(screen, R.id.et_repeat_pass, pass);
        type(screen, R.id.et_code, code);
        click(screen, R.id.btn_register);
    }

    private static void noNextScreen(Activity a) {
        // The 300 ms pause gives any queued answer time to arrive before checking that no screen
        // started and this one stays open.
        settle(300);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    // job 1+2: start -> Welcome -> Login -> main tab; a valid stored login goes straight to the main tab
    @Test
    public void startAndLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Welcome finishes itself once it forwards to login.
        assertTrue(welcome.isFinishing());
        LoginActivity login = next(welcome, LoginActivity.class);
        // The phone field starts empty because nothing is stored yet.
        assertEquals("", text(login, R.id.et_phone));
        type(login, R.id.et_phone, ACCOUNT);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        homeShowing(next(login, MainTabActivity.class), "王奶奶");
        // The stored login belongs to user 1, the same id that kickOut marks.
        assertEquals(Integer.valueOf(1), UserInfoSaveUtils.isVaildLogin().getId());

        // Second start: the phone is filled in, and next waits for the login screen to open the
        // main tab on its own, with no typing or tap.
        LoginActivity again = next(launch(WelcomeActivity.class), LoginActivity.class);
        assertEquals(ACCOUNT, text(again, R.id.et_phone));
        next(again, MainTabActivity.class);
    }

    // rules: empty account / password are refused locally; a wrong password shows the server's message and stays
    @Test
    public void loginRefusals() {
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        // The phone is left empty and only the password is typed.
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("请输入账号");
        type(login, R.id.et_phone, ACCOUNT);
        type(login, R.id.et_pass, "");
        click(login, R.id.btn_login);
        waitForToast("请输入密码");
        type(login, R.id.et_pass, "999999");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        noNextScreen(login);
        // A failed login stores no password; getPassword gives "" rather than null.
        assertEquals("", UserInfoSaveUtils.getPassword());
        // A number the server has no account for.
        type(login, R.id.et_phone, "13911112222");
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("账号不存在");
        noNextScreen(login);
    }

    // job 3: register with the code the server sent, then log in with the new account
    @Test
    public void register() {
        String phone = "13912345678";
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A non-null code shows the server recorded an SMS for the number.
        String code = sendCode(reg, phone);
        assertNotNull(code);
        click(reg, R.id.tv_user_knowledge);
        UserKnowledgeActivity notice = next(reg, UserKnowledgeActivity.class);
        assertTrue(shows(notice.getWindow().getDecorView(), "用户须知"));
        // The notice screen shows both its title and the full content string.
        assertTrue(shows(notice.getWindow().getDecorView(), notice.getString(R.string.user_knowledge_content)));

        // The user notice has not been agreed to yet, so a valid password and code are still
        // refused.
        fill(reg, "abc123", code);
        waitForToast("注册前请知晓并同意用户须知！");
        // The agree button is tapped once and stays in effect for every later attempt.
        click(reg, R.id.btn_agree);
        fill(reg, "abc", code);
        waitForToast("密码不能少于6位！");
        fill(reg, "abc123", "");
        waitForToast("请输入验证码");
        // The wrong code must differ from the real one: "000000", or "111111" when the real code
        // happens to be 000000.
        fill(reg, "abc123", "000000".equals(code) ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // None of the refused attempts created an account on the server.
        assertNull(server.state().account(phone));

        fill(reg, "abc123", code);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // The server stores the password exactly as typed.
        assertEquals("abc123", server.state().account(phone).password);

        // Resumes the login screen by hand, as returning to it would. The check that follows
        // expects the registered phone to be filled in by then.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        assertEquals(phone, text(login, R.id.et_phone));
        // No password is typed here, so a successful login shows the fields were filled on resume.
        click(login, R.id.btn_login);
        next(login, MainTabActivity.class);
        // A new account's stored name is its phone number.
        assertEquals(phone, UserInfoSaveUtils.isVaildLogin().getName());
    }

    // job 4: reset the password by SMS code; the old password then fails and the new one works
    @Test
    public void resetPassword() {
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        String code = sendCode(forget, ACCOUNT);
        // The first attempt uses a wrong code, chosen as in register.
        fill(forget, "654321", "000000".equals(code) ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
        fill(forget, "654321", code);
        waitForToast("密码重置成功");
        assertTrue(forget.isFinishing());
        assertEquals("654321", server.state().account(ACCOUNT).password);

        // The login screen opened earlier is still there under the reset screen.
        type(login, R.id.et_phone, ACCOUNT);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        noNextScreen(login);
        type(login, R.id.et_pass, "654321");
        click(login, R.id.btn_login);
        next(login, MainTabActivity.class);
    }

    // job 5a: the Mine tab's logout clears the stored login and opens the login screen
    @Test
    public void logout() {
        MainTabActivity main = loginFromStart();
        // ll_tab4 switches the main tab to the Mine page.
        click(main, R.id.ll_tab4);
        MineFragment mine = page(main, MineFragment.class);
        // The button is only reachable once the Mine fragment's view is created.
        waitFor("mine page", () -> mine.getView() != null && mine.getView().findViewById(R.id.btn_logout) != null);
        mine.getView().findViewById(R.id.btn_logout).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // Logout finishes the main tab and clears the stored login. It keeps the phone and empties
        // the password field.
        assertTrue(main.isFinishing());
        assertNull(UserInfoSaveUtils.isVaildLogin());
        assertEquals(ACCOUNT, text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_pass));
    }

    // job 5b: a kicked-out user's next request answers the kick-out code -> back to login, session cleared
    @Test
    public void kickOut() {
        MainTabActivity main = loginFromStart();
        HealthHomePageFragment home = homeShowing(main, "王奶奶");
        // User 1's next request is answered with the kick-out code.
        server.kickOut(1);
        // The reload is what sends that next request.
        reload(home);
        // The login screen is expected to start from the main tab.
        LoginActivity login = next(main, LoginActivity.class);
        assertNull(UserInfoSaveUtils.isVaildLogin());
        assertEquals(ACCOUNT, text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_pass));
    }

    // job 6: the version check on the login screen's presenter toasts the server's answer
    @Test
    public void versionCheck() {
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        // Calls the presenter directly instead of through the screen; "成功" is the text the server
        // answer is expected to produce.
        login.basePresenter.toUpdata();
        waitForToast("成功");
    }

    // rule: the health home page's list is cached and read back while the server is down
    @Test
    public void cacheWhenServerDown() {
        MainTabActivity main = loginFromStart();
        HealthHomePageFragment home = homeShowing(main, "王奶奶");
        // Number of elders loaded while the server is up.
        int elders = home.basePresenter.mData.size();
        // With the server stopped, the reload's request cannot be answered.
        server.stop();
        reload(home);
        // The cached list comes back with the same count and still shows the name.
        assertEquals(elders, home.basePresenter.mData.size());
        assertTrue(shows(home.successView, "王奶奶"));
        // toast() may return null, and null also passes this check.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.fail_tips), toast());
    }
}
