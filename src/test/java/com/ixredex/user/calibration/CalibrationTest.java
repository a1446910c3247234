/*
 * Drives the calibration ("data learning") screens under Robolectric against the test server that
 * AppTestBase holds. Each test reaches ManualCalibrationActivity in one of three ways: from the
 * home page's calibration button, from the elder detail screen of user 101, or by launching
 * ClickCalibrationActivity directly. It then compares the page with the calibration JSON stored
 * for that user in the server state. Tests that need another starting point change that state
 * first, for example by clearing the calibration or marking the device as having no clothing. They
 * do this before navigating, because the page reads the state when it loads. KEYS, ROWS and VALUES
 * are parallel arrays indexed the same way, so a row id can be mapped to its JSON key and to the
 * view that shows the value.
 */
package com.ixredex.user.calibration;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.relationship.ui.BindingClothing;
import com.ixredex.user.modules.relationship.ui.ClickCalibrationActivity;
import com.ixredex.user.modules.relationship.ui.ManualCalibrationActivity;
import com.ixredex.user.stub.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CalibrationTest extends AppTestBase {
    /**
     * Compared with the IMEI extra that each calibration page is opened with, and used to look up
     * the device in the server state.
     */
    static final String IMEI = "861234567890123";
    /**
     * Index i of KEYS, ROWS and VALUES describes the same measurement. For example, index 5 is
     * "sbpAve", edited through row j_high_pressure and shown in high_pressure. A new measurement
     * must be added at the same position in all three arrays.
     */
    static final String[] KEYS = {"Heartrate", "Bloodoxygen", "microcirculation", "HRV", "respirationrate", "sbpAve", "dbpAve"};
    static final int[] ROWS = {R.id.j_heart_rate, R.id.j_blood_oxygen, R.id.j_microcirculation, R.id.j_heart_rate_hrv,
            R.id.j_breathing, R.id.j_high_pressure, R.id.j_low_pressure};
    static final int[] VALUES = {R.id.heartrate, R.id.bloodoxygen, R.id.microcirculation, R.id.HRV, R.id.respirationrate,
            R.id.high_pressure, R.id.low1_pressure};

    /**
     * Only fromHome and fromElder set main. Only fromElder sets elder, and editEachValue later
     * reuses elder to reopen the page.
     */
    MainTabActivity main;
    EldersDetailInfoActivity elder;

    /**
     * Reads the live server state, so reads see what the app saved and writes change what the app
     * loads next.
     */
    State.User wang() {
        return server.state().users.get(101);
    }

    /** Logs in and taps the home page's calibration button once it reads {@code label}. */
    <T extends Activity> T fromHome(String label, Class<T> cls) {
        main = loginFromStart();
        // The null check comes first because the button may not exist yet while the home page
        // builds. The label check matters because the same button leads elsewhere: tests pass
        // "点击校准" for calibration and "连接衣服" for BindingClothing.
        waitFor(label, () -> main.findViewById(R.id.btn_calibration) != null && label.equals(text(main, R.id.btn_calibration)));
        click(main, R.id.btn_calibration);
        return next(main, cls);
    }

    /** Logs in, opens 王奶奶's screen from her card and taps rl_calibrator. */
    ManualCalibrationActivity fromElder() {
        main = loginFromStart();
        View root = main.getWindow().getDecorView();
        waitFor("card", () -> find(root, "王奶奶") != null);
        View v = find(root, "王奶奶");
        while (v.getId() != R.id.rl_card) v = (View) v.getParent();
        v.performClick();
        elder = next(main, EldersDetailInfoActivity.class);
        // Waits until the screen has its content view and the presenter holds the user info, so
        // the click below acts on a loaded screen.
        waitFor("elder screen", () -> elder.successView != null && elder.basePresenter.baseUserInfo != null);
        click(elder, R.id.rl_calibrator);
        return loaded(next(elder, ManualCalibrationActivity.class));
    }

    /**
     * Returns the same activity after waiting, so callers can wrap next(...) in one expression.
     */
    static ManualCalibrationActivity loaded(ManualCalibrationActivity m) {
        waitFor("calibration page", () -> m.successView != null);
        return m;
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static int vis(Activity a, int id) {
        return view(a, id).getVisibility();
    }

    static int icon(Activity a, int id) {
        // Yields the resource id the drawable was inflated from, so tests compare against R.mipmap
        // and R.drawable ids instead of pixels.
        return shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Acts on the most recently shown dialog only, so call it right after the click that opened
     * the dialog.
     */
    static void input(String s) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(s);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    static void assertShowsCalibration(ManualCalibrationActivity m, JSONObject c) {
        assertEquals(View.VISIBLE, vis(m, R.id.calibrated));
        assertEquals(View.GONE, vis(m, R.id.data_calibration_tip_picture));
        assertEquals(c.getString("createtime"), text(m, R.id.calibration_time));
        // Each key is passed as the assertion message, so a failure names the field that differs.
        for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], c.getString(KEYS[i]), text(m, VALUES[i]));
    }

    /** Edits one row through its dialog and waits for the server to hold the value. */
    void edit(ManualCalibrationActivity m, int row, String typed, int saved) {
        // Clears earlier toasts so that waitForToast matches this edit's "修改成功", not the same text
        // left by a previous edit.
        ShadowToast.reset();
        click(m, row);
        input(typed);
        waitForToast("修改成功");
        // saved can differ from typed when the app clamps the value. For example, typing "150" for
        // blood oxygen is stored as 100.
        assertEquals(saved, wang().calibration.getIntValue(KEYS[indexOf(row)]));
        assertEquals(saved + "", text(m, VALUES[indexOf(row)]));
    }

    static int indexOf(int row) {
        // A linear search over the seven rows. An id not in ROWS throws, which catches a mistyped
        // row id in a test.
        for (int i = 0; i < ROWS.length; i++) if (ROWS[i] == row) return i;
        throw new IllegalArgumentException();
    }

    // Job 1: the calibrated elder's learnt values and their time, from the elder screen
    @Test
    public void calibratedValuesShow() {
        ManualCalibrationActivity m = fromElder();
        assertEquals(IMEI, m.getIntent().getStringExtra("IMEI"));
        assertEquals("数据学习", text(m, R.id.title_text_id));
        assertShowsCalibration(m, wang().calibration);
        assertEquals(View.VISIBLE, vis(m, R.id.btn_replace_calibration));
    }

    // Job 2: each value edited through its dialog is saved and shown again when the page is opened anew
    @Test
    public void editEachValue() {
        ManualCalibrationActivity m = fromElder();
        String[] typed = {"66", "95", "88", "45", "19", "131", "82"};
        for (int i = 0; i < ROWS.length; i++) {
            click(m, ROWS[i]);
            // The dialog must open prefilled with the value currently shown. It is dismissed
            // unchanged, and edit then reopens it to type.
            assertEquals(text(m, VALUES[i]), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            edit(m, ROWS[i], typed[i], Integer.parseInt(typed[i]));
        }
        // Leaving the page and opening it again from the elder screen forces a new load. This
        // proves the typed values come back from the server and are not only left in the old
        // views.
        m.onClickBackButton();
        click(elder, R.id.rl_calibrator);
        ManualCalibrationActivity again = loaded(next(elder, ManualCalibrationActivity.class));
        for (int i = 0; i < ROWS.length; i++) assertEquals(typed[i], text(again, VALUES[i]));
    }

    // Rule: blood oxygen and microcirculation are capped at 100, a non-number becomes 100, values below stay
    @Test
    public void oxygenAndMicrocirculationCappedAt100() {
        ManualCalibrationActivity m = fromElder();
        // Worked cases: "150" is capped to 100, and "9x" is not a number so it becomes 100.
        edit(m, R.id.j_blood_oxygen, "150", 100);
        edit(m, R.id.j_microcirculation, "9x", 100);
        // A value under the cap ("99") is kept. Heart rate is not capped, so "150" stays 150.
        edit(m, R.id.j_blood_oxygen, "99", 99);
        edit(m, R.id.j_heart_rate, "150", 150);
    }

    // Rule: an elder not yet learnt gets the two-page tip pager; the learn button shows on page 2 only
    @Test
    public void uncalibratedShowsTipPager() {
        // Cleared before login so that the first load of the page sees an unlearnt elder.
        wang().calibration = null;
        ManualCalibrationActivity m = loaded(fromHome("点击校准", ManualCalibrationActivity.class));
        assertEquals(101, m.getIntent().getIntExtra("id", 0));
        assertEquals(View.VISIBLE, vis(m, R.id.data_calibration_tip_picture));
        assertEquals(View.GONE, vis(m, R.id.calibrated));
        // On the first tip page the button is INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, vis(m, R.id.btn_replace_calibration));
        ViewPager pager = view(m, R.id.bration_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to page 2 must turn the learning icon on and show the button; moving back to page
        // 1 reverses both.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.learning_icon_true, icon(m, R.id.learning_icon));
        assertEquals(View.VISIBLE, vis(m, R.id.btn_replace_calibration));
        assertEquals("开始学习", text(m, R.id.btn_replace_calibration));
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.learning_icon_false, icon(m, R.id.learning_icon));
        assertEquals(View.INVISIBLE, vis(m, R.id.btn_replace_calibration));
    }

    // Job 3: learning from the tip pager's button: the server learns, the page reloads calibrated
    @Test
    public void learnFromTipPager() {
        wang().calibration = null;
        ManualCalibrationActivity m = loaded(fromHome("点击校准", ManualCalibrationActivity.class));
        ((ViewPager) view(m, R.id.bration_view_pager)).setCurrentItem(1);
        click(m, R.id.btn_replace_calibration);
        // Checked right after the click, before the server answers, while the request is still
        // running.
        assertEquals("正在学习...", text(m, R.id.btn_replace_calibration));
        waitForToast("校准成功");
        // The lookup goes through successView so that the calibrated block of the reloaded content
        // is the one read.
        waitFor("calibrated reload", () -> m.successView.findViewById(R.id.calibrated).getVisibility() == View.VISIBLE);
        assertEquals("重新学习", text(m, R.id.btn_replace_calibration));
        assertNotNull(wang().calibration);
        assertShowsCalibration(m, wang().calibration);
    }

    // Job 3 refusal: without clothing the server refuses; the page stays unlearnt
    @Test
    public void learnWithoutClothingRefused() {
        wang().calibration = null;
        // NO_CLOTHING marks the device as having no clothing connected, which makes the server
        // refuse to learn.
        server.state().device(IMEI).bluetoothName = State.NO_CLOTHING;
        ManualCalibrationActivity m = fromElder();
        ((ViewPager) view(m, R.id.bration_view_pager)).setCurrentItem(1);
        click(m, R.id.btn_replace_calibration);
        // After the refusal the button text changes to "重新学习", and the test waits for that before
        // reading the toast.
        waitFor("button reset", () -> "重新学习".equals(text(m, R.id.btn_replace_calibration)));
        assertEquals("请先连接衣服", toast());
        // Gives any late reload time to run, so the two checks below would catch a page that
        // turned calibrated anyway.
        settle(200);
        assertEquals(View.GONE, vis(m, R.id.calibrated));
        assertNull(wang().calibration);
    }

    // Job 4: binding the clothing by its ID enables the next step, which opens calibration
    @Test
    public void bindClothing() {
        State.Device d = server.state().device(IMEI);
        d.bluetoothName = State.NO_CLOTHING;
        BindingClothing b = fromHome("连接衣服", BindingClothing.class);
        assertFalse(view(b, R.id.btn_next).isEnabled());
        click(b, R.id.rl_unbind);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请保持衣服在监护器旁边"));
        // The ID is typed in lower case. The assertions below expect it stored and shown in upper
        // case: "0a1b2c3d4e5f" becomes "0A1B2C3D4E5F".
        input("0a1b2c3d4e5f");
        waitFor("bound", () -> view(b, R.id.btn_next).isEnabled());
        assertEquals("0A1B2C3D4E5F", d.bluetoothName);
        assertEquals("0A1B2C3D4E5F", text(b, R.id.tv_unbind));
        // The clothing icon switches to the bound drawable once binding succeeds.
        assertEquals(R.drawable.bind, icon(b, R.id.iv_unbind));
        click(b, R.id.btn_next);
        ManualCalibrationActivity m = loaded(next(b, ManualCalibrationActivity.class));
        assertEquals(IMEI, m.getIntent().getStringExtra("IMEI"));
        assertShowsCalibration(m, wang().calibration);
    }

    // Rule: an empty clothing ID is refused on the phone and nothing is sent
    @Test
    public void emptyClothingIdRequired() {
        server.state().device(IMEI).bluetoothName = State.NO_CLOTHING;
        BindingClothing b = fromHome("连接衣服", BindingClothing.class);
        click(b, R.id.rl_unbind);
        // An empty entry must be rejected with a toast. settle then leaves time for any request,
        // and the server value must still be NO_CLOTHING.
        input("");
        assertEquals("此项为必填项", toast());
        settle(300);
        assertFalse(view(b, R.id.btn_next).isEnabled());
        assertEquals(State.NO_CLOTHING, server.state().device(IMEI).bluetoothName);
    }

    // Job 5: click calibration learns and moves on to the calibration page
    @Test
    public void clickCalibration() {
        wang().calibration = null;
        // Logs in first so the session exists, then opens the click calibration screen directly
        // with the same IMEI and id extras.
        loginFromStart();
        ClickCalibrationActivity c = launch(ClickCalibrationActivity.class, new Intent().putExtra("IMEI", IMEI).putExtra("id", 101));
        click(c, R.id.btn_click_calibration);
        waitForToast("校准成功");
        ManualCalibrationActivity m = loaded(next(c, ManualCalibrationActivity.class));
        // The click calibration screen finishes itself once it moves on to the calibration page.
        assertTrue(c.isFinishing());
        assertEquals(101, m.getIntent().getIntExtra("id", 0));
        assertShowsCalibration(m, wang().calibration);
    }
}
