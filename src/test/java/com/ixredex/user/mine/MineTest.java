/*
 * Tests the Mine tab and the screens it opens: profile, nickname and avatar edits, the camera,
 * version check, help page, pay screen, logout and push settings. mine logs in, finds the
 * MineFragment and keeps it with the main activity in fields that tap and openPush rely on, so
 * each test calls it first. Server state is read and written inside synchronized blocks on the
 * state object. Push settings live under the key "0/1"; the tests seed that record, drive the
 * settings screen and its dialogs, and read back what the save wrote.
 */
package com.ixredex.user.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.common.activity.LoginActivity;
import com.ixredex.user.common.activity.UserPayActivity;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.common.view.camera.CameraActivity;
import com.ixredex.user.common.view.camera.CameraHelper;
import com.ixredex.user.modules.maintab.activity.ConfigPushActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.maintab.fragment.MineFragment;
import com.ixredex.user.modules.relationship.ui.CommonProblemActivity;
import com.ixredex.user.stub.State;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    private MainTabActivity main;
    private MineFragment mine;

    private View mine() {
        main = loginFromStart();
        // Polls the fragment list until a MineFragment has inflated its success view; a scan that
        // finds none keeps the earlier match.
        waitFor("mine page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                mine = f instanceof MineFragment ? (MineFragment) f : mine;
            }
            return mine != null && mine.successView != null;
        });
        return mine.successView;
    }

    private void tap(int id) {
        mine.successView.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private State.User user() {
        // Locking the state object keeps this read from interleaving with other code that holds
        // the same lock.
        synchronized (server.state()) {
            return server.state().user(1);
        }
    }

    private JSONObject push() {
        synchronized (server.state()) {
            return server.state().push.get("0/1");
        }
    }

    private byte[] served(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Copies the served body one byte at a time until read returns -1 at the end of the
            // stream.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    private static void input(String... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        // One value fills the single-field dialog; two fill the two fields of the range dialog in
        // order. More than two values run past the id array and throw.
        int[] ids = values.length == 1 ? new int[]{R.id.et_input} : new int[]{R.id.et_input1, R.id.et_input2};
        for (int i = 0; i < values.length; i++) {
            ((TextView) d.findViewById(ids[i])).setText(values[i]);
        }
        d.findViewById(R.id.tv_sure).performClick();
    }

    private ConfigPushActivity openPush() {
        tap(R.id.rl_config_push);
        ConfigPushActivity cp = next(main, ConfigPushActivity.class);
        waitFor("push settings loaded", () -> cp.successView != null);
        return cp;
    }

    private static String range(Activity a, int start, int end) {
        return text(a, start) + "-" + text(a, end);
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void loads(ImageView v, String url) {
        waitFor("image from " + url, () -> {
            try {
                // The image view's tag holds the loader's request, whose private model field is
                // the URL last asked for; a missing tag or field throws, which counts as not
                // loaded yet and keeps the poll going.
                java.lang.reflect.Field f = v.getTag().getClass().getDeclaredField("model");
                f.setAccessible(true);
                return url.equals(f.get(v.getTag()));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static void answer(String message, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        // Idling the main looper runs whatever the button click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    // jobs 1+2: the two pages, tab switching and highlight, the profile on the Mine page
    @Test
    public void mainTabAndProfile() {
        View root = mine();
        ViewPager pager = view(main, R.id.view_pager);
        LinearLayout tab1 = view(main, R.id.ll_tab1), tab4 = view(main, R.id.ll_tab4);
        // Two pages, home at 0 and Mine at 1, are switched by tab1 and tab4, and only the selected
        // tab's label is drawn in the selected color.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab1.isSelected() && !tab4.isSelected());
        int selected = main.getResources().getColor(R.color.maintab_tab_selected);
        assertEquals(selected, ((TextView) tab1.getChildAt(0)).getCurrentTextColor());
        tab4.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab4.isSelected() && !tab1.isSelected());
        assertEquals(selected, ((TextView) tab4.getChildAt(0)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) tab1.getChildAt(0)).getCurrentTextColor());
        assertEquals("张明", text(root, R.id.tv_name));
        assertEquals("1.0.0", text(root, R.id.tv_version));
        // The server holds a relative avatar path, which the page loads prefixed with the server
        // URL.
        loads(root.findViewById(R.id.riv_headimg), server.url() + "/img/user1.png");
        tab1.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab1.isSelected() && !tab4.isSelected());
    }

    // rule: only the back key sends the app home, and once; other keys keep their own handling
    @Test
    public void onlyBackGoesHome() {
        // The queue of started activities is drained after login, so any intent seen below comes
        // from the key events: volume up must start nothing, and back must start exactly one home
        // intent and leave the activity running.
        mine();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK}) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            if (key == KeyEvent.KEYCODE_VOLUME_UP) assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    // job 3: edit the nickname; it is stored and comes back from the server on the next login; empty is not sent
    @Test
    public void editsNickname() {
        View root = mine();
        tap(R.id.iv_edit_name);
        assertEquals("张明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getText().toString());
        // An empty name shows no toast and leaves the server copy as it was.
        int toasts = ShadowToast.shownToastCount();
        input("");
        settle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("张明", user().name);
        tap(R.id.iv_edit_name);
        input("明哥");
        waitFor("name saved", () -> "明哥".equals(user().name));
        waitFor("name shown", () -> "明哥".equals(text(root, R.id.tv_name)));
        // The new name is kept in the locally saved login too; logging out clears that, so after
        // the next login the name can only come from the server.
        assertEquals("明哥", UserInfoSaveUtils.isVaildLogin().getName());
        tap(R.id.btn_logout);
        LoginActivity login = next(main, LoginActivity.class);
        assertNull(UserInfoSaveUtils.isVaildLogin());
        type(login, R.id.et_phone, ACCOUNT);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        MainTabActivity again = next(login, MainTabActivity.class);
        waitFor("name from server", () -> shows(again.getWindow().getDecorView(), "明哥"));
    }

    // job 4: change the avatar by camera (after the permission prompt) and from the album
    @Test
    public void changesAvatar() throws Exception {
        View root = mine();
        ImageView head = root.findViewById(R.id.riv_headimg);
        tap(R.id.riv_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // The camera button asks for permissions including CAMERA before it starts the camera; the
        // result is delivered by hand with 0, PERMISSION_GRANTED, in two entries.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // A three-byte file is returned as the shot through the url extra; the upload must store
        // it under a path starting with /files/avatar_1_ and serve back the same bytes.
        File shot = File.createTempFile("shot", ".jpg");
        Files.write(shot.toPath(), new byte[]{9, 8, 7});
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", shot.getPath()));
        waitFor("camera picture stored", () -> user().avatar.startsWith("/files/avatar_1_"));
        String first = user().avatar;
        assertArrayEquals(new byte[]{9, 8, 7}, served(first));
        loads(head, server.url() + first);
        // The locally saved avatar is the full URL, unlike the relative path the server keeps.
        assertEquals(server.url() + first, UserInfoSaveUtils.isVaildLogin().getAvatar());

        tap(R.id.riv_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // The album returns a file URI as data rather than a url extra; the test waits for any new
        // stored path and then checks its bytes.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("album picture stored", () -> !user().avatar.equals(first));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, served(user().avatar));
        loads(head, server.url() + user().avatar);
    }

    // the camera: a tap on the preview focuses it; after a shot the preview is stopped and a tap keeps the photo
    @Test
    public void tapAfterShotKeepsPhoto() {
        mine();
        // Permissions are granted up front, so the camera button starts the camera screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.riv_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        CameraActivity cam = launch(CameraActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        ViewGroup preview = view(cam, R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        // Reporting a 1080 by 1920 size change on the fake surface is what lets the preview start.
        holder.emitSurfaceChanged(PixelFormat.TRANSPARENT, 1080, 1920);
        waitFor("preview", () -> CameraHelper.getInstance().isPreviewing);
        Camera camera = CameraHelper.getInstance().getCamera();
        preview.performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // Cancelling clears the focus request the shadow recorded, so the check after the shot
        // sees only new requests.
        camera.cancelAutoFocus();
        click(cam, R.id.btn_takePicture);
        waitFor("photo taken", () -> view(cam, R.id.btn_ok).getVisibility() == View.VISIBLE);
        // a device fails autofocus on a stopped preview, so it must not be asked for
        preview.performClick();
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        assertFalse(cam.isFinishing());
        click(cam, R.id.btn_ok);
        // The ok button finishes with RESULT_OK and a url extra naming the saved .jpg.
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        assertTrue(shadowOf(cam).getResultIntent().getStringExtra("url").endsWith(".jpg"));
        // Reporting the surface destroyed runs the activity's surface teardown, as a real screen
        // does on closing.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
    }

    // rule: a failed upload keeps the old avatar and tells the user
    @Test
    public void failedUploadKeepsAvatar() throws Exception {
        View root = mine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.riv_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        File empty = File.createTempFile("empty", ".jpg");
        // An empty file is returned as the shot; the upload fails with a toast, and both the
        // server and the local avatar keep the old path.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", empty.getPath()));
        waitForToast("没有收到图片");
        assertEquals("/img/user1.png", user().avatar);
        assertEquals(server.url() + "/img/user1.png", UserInfoSaveUtils.isVaildLogin().getAvatar());
        loads(root.findViewById(R.id.riv_headimg), server.url() + "/img/user1.png");
    }

    // jobs 5, 6, 8, 9: version check, common problems, pay screen, logout
    @Test
    public void versionProblemsPayLogout() {
        mine();
        // Each version tap must raise the upgrade-check count by exactly one.
        int checks = Beta.upgradeChecks;
        tap(R.id.rl_version);
        assertEquals(checks + 1, Beta.upgradeChecks);

        tap(R.id.rl_common_problem);
        CommonProblemActivity faq = next(main, CommonProblemActivity.class);
        assertEquals("http://help.example/faq/user/phone", shadowOf((WebView) view(faq, R.id.webview)).getLastLoadedUrl());
        ImageView arrow = view(faq, R.id.img_common_problem);
        // The warning-notice row toggles the help web view: the first tap hides it and shows the
        // selected arrow, and the second restores both.
        click(faq, R.id.lin_warning_notice);
        assertEquals(View.GONE, view(faq, R.id.lin_web_view).getVisibility());
        assertEquals(R.mipmap.ic_common_problem_selection_true, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        click(faq, R.id.lin_warning_notice);
        assertEquals(View.VISIBLE, view(faq, R.id.lin_web_view).getVisibility());
        assertEquals(R.mipmap.ic_common_problem_selection_false, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        tap(R.id.get);
        assertEquals("支付", text(next(main, UserPayActivity.class), R.id.title_text_id));

        tap(R.id.btn_logout);
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logout clears the saved login and opens the login screen with an empty password field.
        assertNull(UserInfoSaveUtils.isVaildLogin());
        assertEquals("", text(login, R.id.et_pass));
    }

    // job 7: push settings load with defaults, are edited, saved on the back key and come back on the next open
    @Test
    public void pushSettings() {
        mine();
        ConfigPushActivity cp = openPush();
        // With no stored record, every range shows 30-180 and the all-notify box is off.
        assertEquals("30-180", range(cp, R.id.tv_low_pressure_parameter_start, R.id.tv_low_pressure_parameter_end));
        assertEquals("30-180", range(cp, R.id.tv_high_pressure_parameter_start, R.id.tv_high_pressure_parameter_end));
        assertEquals("30-180", range(cp, R.id.tv_heart_rate_parameter_start, R.id.tv_heart_rate_parameter_end));
        assertFalse(((CheckBox) view(cp, R.id.cb_switch_all_notify)).isChecked());
        click(cp, R.id.rl_low_pressure);
        assertEquals("设置舒张压（低压）通知阈值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        input("60", "90");
        click(cp, R.id.rl_high_pressure);
        input("100", "140");
        click(cp, R.id.rl_heart_rate);
        input("50", "120");
        click(cp, R.id.cb_switch_all_notify);
        click(cp, R.id.cb_tumble_notify);
        // Back after changes asks whether to save; the positive button saves and closes the
        // screen.
        cp.onBackPressed();
        answer("是否保存修改？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(cp.isFinishing());
        waitFor("settings saved", () -> push() != null);
        JSONObject p = push();
        // Joining the eight stored values with spaces checks them all in one assertion; thresholds
        // come back as numbers and both boxes as true.
        assertEquals("60 90 100 140 50 120 true true", p.get("lbpstart") + " " + p.get("lbpend") + " " + p.get("hbpstart") + " "
                + p.get("hbpend") + " " + p.get("heartLowThd") + " " + p.get("heartHigThd") + " " + p.get("allNotifyOn") + " " + p.get("fallNotifyOn"));

        ConfigPushActivity again = openPush();
        assertEquals("60-90", range(again, R.id.tv_low_pressure_parameter_start, R.id.tv_low_pressure_parameter_end));
        assertEquals("100-140", range(again, R.id.tv_high_pressure_parameter_start, R.id.tv_high_pressure_parameter_end));
        assertEquals("50-120", range(again, R.id.tv_heart_rate_parameter_start, R.id.tv_heart_rate_parameter_end));
        assertTrue(((CheckBox) view(again, R.id.cb_switch_all_notify)).isChecked());
        assertTrue(((CheckBox) view(again, R.id.cb_tumble_notify)).isChecked());
    }

    // rule: the notification prompt when notifications are off, on open and when switching on
    @Test
    public void notificationPrompt() {
        // The server record turns all notifications on while the system reports them blocked, so
        // opening the screen prompts at once.
        synchronized (server.state()) {
            JSONObject p = new JSONObject();
            p.put("allNotifyOn", true);
            server.state().push.put("0/1", p);
        }
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        mine();
        ConfigPushActivity cp = openPush();
        CheckBox all = view(cp, R.id.cb_switch_all_notify);
        assertTrue(all.isChecked());
        answer("检测到您没有打开通知权限，是否去打开", DialogInterface.BUTTON_NEGATIVE);
        // Declining unchecks the box; ticking it again prompts again, and accepting keeps it on
        // and opens the app's details settings page.
        assertFalse(all.isChecked());
        all.performClick();
        answer("检测到您没有打开通知权限，是否去打开", DialogInterface.BUTTON_POSITIVE);
        assertTrue(all.isChecked());
        Intent settings = shadowOf(cp).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ixredex.user", settings.getDataString());
    }

    // rules: each range is clamped to 30..180 with end >= start
    @Test
    public void clampsThresholds() {
        mine();
        ConfigPushActivity cp = openPush();
        click(cp, R.id.rl_low_pressure);
        // Traced cases: 10 and 500 clamp to 30 and 180; 150 then 100 raises the end to the start;
        // 200 with an empty end gives 180-180; an empty start with 40 gives 30-40. The dialog
        // reopens filled with the current start.
        input("10", "500");
        assertEquals("30-180", range(cp, R.id.tv_low_pressure_parameter_start, R.id.tv_low_pressure_parameter_end));
        click(cp, R.id.rl_high_pressure);
        input("150", "100");
        assertEquals("150-150", range(cp, R.id.tv_high_pressure_parameter_start, R.id.tv_high_pressure_parameter_end));
        click(cp, R.id.rl_heart_rate);
        input("200", "");
        assertEquals("180-180", range(cp, R.id.tv_heart_rate_parameter_start, R.id.tv_heart_rate_parameter_end));
        click(cp, R.id.rl_heart_rate);
        assertEquals("180", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input1)).getText().toString());
        input("", "40");
        assertEquals("30-40", range(cp, R.id.tv_heart_rate_parameter_start, R.id.tv_heart_rate_parameter_end));
    }

    private void storePush(String key, Object value) {
        // Replaces the whole record with this one key, so every other setting becomes unset.
        JSONObject p = new JSONObject();
        p.put(key, value);
        synchronized (server.state()) {
            server.state().push.put("0/1", p);
        }
    }

    // rules: a value the server lacks is compared as shown (box off, range 30-180), so editing it prompts to save
    @Test
    public void unsetValuesCountAsChanged() {
        storePush("allNotifyOn", false);
        mine();
        ConfigPushActivity cp = openPush();
        // Left unedited, the screen closes on back without any alert dialog.
        click(cp, R.id.title_btn_back_id);
        assertTrue(cp.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        cp = openPush();
        click(cp, R.id.cb_tumble_notify);
        click(cp, R.id.title_btn_back_id);
        answer("是否保存修改？", DialogInterface.BUTTON_POSITIVE);
        waitFor("fall alert saved", () -> Boolean.TRUE.equals(push().get("fallNotifyOn")));

        // storePush wiped the record, so allNotifyOn is unset here, and switching it on must
        // prompt and save.
        storePush("fallNotifyOn", false);
        cp = openPush();
        click(cp, R.id.cb_switch_all_notify);
        click(cp, R.id.title_btn_back_id);
        answer("是否保存修改？", DialogInterface.BUTTON_POSITIVE);
        waitFor("all-notify saved", () -> Boolean.TRUE.equals(push().get("allNotifyOn")));

        storePush("allNotifyOn", false);
        cp = openPush();
        click(cp, R.id.rl_low_pressure);
        input("60", "90");
        click(cp, R.id.title_btn_back_id);
        answer("是否保存修改？", DialogInterface.BUTTON_POSITIVE);
        // The server keeps the threshold as a Long, so it is compared with Long.valueOf(60); an
        // Integer 60 would not be equal.
        waitFor("range saved", () -> Long.valueOf(60).equals(push().get("lbpstart")));
    }

    // rules: back saves only when something changed; the fall alert alone counts as a change
    @Test
    public void savesOnBackOnlyWhenChanged() {
        JSONObject p = new JSONObject();
        p.put("allNotifyOn", false);
        p.put("fallNotifyOn", false);
        for (String k : new String[]{"lbpstart", "hbpstart", "heartLowThd"}) {
            p.put(k, 40L);
        }
        for (String k : new String[]{"lbpend", "hbpend", "heartHigThd"}) {
            p.put(k, 160L);
        }
        synchronized (server.state()) {
            server.state().push.put("0/1", p);
        }
        mine();
        ConfigPushActivity cp = openPush();
        assertEquals("40-160", range(cp, R.id.tv_low_pressure_parameter_start, R.id.tv_low_pressure_parameter_end));
        click(cp, R.id.rl_low_pressure);
        // Re-entering the stored 40-160 is no change: back closes without a prompt, and the record
        // gains no updateTime key.
        input("40", "160");
        click(cp, R.id.title_btn_back_id);
        assertTrue(cp.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        settle(300);
        assertNull(push().get("updateTime"));

        cp = openPush();
        click(cp, R.id.cb_tumble_notify);
        click(cp, R.id.title_btn_back_id);
        // Declining the prompt still closes the screen but leaves the stored flag false.
        answer("是否保存修改？", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cp.isFinishing());
        settle(300);
        assertEquals(false, push().get("fallNotifyOn"));

        cp = openPush();
        click(cp, R.id.cb_tumble_notify);
        click(cp, R.id.title_btn_back_id);
        answer("是否保存修改？", DialogInterface.BUTTON_POSITIVE);
        waitFor("fall alert saved", () -> Boolean.TRUE.equals(push().get("fallNotifyOn")));
        // Saving after the fall-alert change keeps the untouched values as they were stored.
        assertEquals(40L, push().get("lbpstart"));
        assertEquals(false, push().get("allNotifyOn"));
    }
}
