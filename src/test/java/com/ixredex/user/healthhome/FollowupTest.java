/*
 * Tests for following elders through the QR scanner: the home page's add card opens a bottom
 * dialog, the choice there opens CaptureActivity, and a scanned or typed IMEI leads either to the
 * new-elder form or straight to following an existing elder. Results travel back up the chain
 * through result(), from form or input screen to scanner to the main activity, so the order of
 * those calls matters. The stub state is changed under its own lock before the home page opens,
 * and scan() drives the scanner by feeding it fake camera frames.
 */
package com.ixredex.user.healthhome;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixredex.user.R;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.qrcode.activity.CaptureActivity;
import com.ixredex.user.modules.qrcode.bean.QrCodeBean;
import com.ixredex.user.modules.relationship.ui.CreateUserInfoActivity;
import com.ixredex.user.modules.relationship.ui.FollowupInputIMEIActivity;
import com.ixredex.user.modules.relationship.ui.FollowupInputUserIDActivity;
import com.ixredex.user.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FollowupTest extends HomeScreens {

    private static void grantCamera() {
        // Granting CAMERA up front lets the scanner open without a permission round trip; the
        // first test instead checks the request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The add card's button, then new (or existing) follow-up in the bottom dialog: the scanner opens. */
    private CaptureActivity scanner(int cards, boolean existing) {
        // The add card comes after the followed elders, so swiping to the card count lands on it.
        swipe(cards);
        addCard().findViewById(R.id.btn_add_followup).performClick();
        clickDialog(existing ? R.id.btn_existing_folllowup : R.id.btn_new_followup);
        return next(main, CaptureActivity.class);
    }

    /** The camera shows a QR code holding text (after a frame without one). */
    private static void scan(CaptureActivity cap, String text) throws Exception {
        SurfaceView sv = cap.findViewById(R.id.surface_view);
        // Firing the surface callbacks by hand is what makes the activity open its camera in the
        // test.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        // The camera is a private field, read by reflection so frames can be pushed to its preview
        // callback.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera cam = (Camera) f.get(cap);
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width, h = size.height, side = Math.min(w, h);
        // NV21 layout: a w*h luminance plane plus half as much chroma, so a 640x480 preview needs
        // 460800 bytes.
        byte[] yuv = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 255);
        shadowOf(cam).invokePreviewCallback(yuv);
        // An all-white first frame holds no code, so the scanner must keep running.
        assertFalse(cap.isFinishing());
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The QR code is drawn into the top-left side-by-side square of the luminance plane, 0 for
        // dark modules and 255 for light; side is the shorter preview edge so the code fits.
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) yuv[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
        shadowOf(cam).invokePreviewCallback(yuv);
    }

    private void dropFollow(int elder) {
        // The lock keeps the stub server from reading the followers map while entry 1 is removed,
        // leaving that elder unfollowed by user 1.
        synchronized (state()) {
            state().users.get(elder).followers.remove(1);
        }
    }

    // Job 4: new follow-up by QR code -> create the elder -> detail -> a card on the home page
    @Test
    public void newFollowupByQrCode() throws Exception {
        open(3);
        swipe(3);
        addCard().findViewById(R.id.btn_add_followup).performClick();
        clickDialog(R.id.btn_new_followup);
        // Tapping new follow-up first asks the main activity for the camera; the test grants it
        // and delivers the permission result by hand.
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, req.requestedPermissions[0]);
        grantCamera();
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity cap = next(main, CaptureActivity.class);
        // The scanner's intent carries a QrCodeBean marking this as a new follow-up.
        assertEquals(QrCodeBean.SCAN_INTENT_NEW_FOLLOWUP, ((QrCodeBean) cap.getIntent().getSerializableExtra("data")).intentType);
        scan(cap, "861234567890126");
        waitFor("scan checked", cap::isFinishing);
        // The scanner finishes once the scanned IMEI is checked; result hands its result to the
        // main activity, which then opens the form with that IMEI.
        result(main, cap);
        CreateUserInfoActivity c = next(main, CreateUserInfoActivity.class);
        assertEquals("861234567890126", c.getIntent().getStringExtra("IMEI"));
        assertFalse(c.isFinishing());
        // Each create attempt reports the first empty field in the order nickname, height, weight.
        click(c, R.id.btn_create);
        assertEquals("请输入昵称", toast());
        click(c, R.id.rl_nickname);
        input("周奶奶");
        click(c, R.id.btn_create);
        assertEquals("请输入身高", toast());
        click(c, R.id.rl_height);
        input("160");
        click(c, R.id.btn_create);
        assertEquals("请输入体重", toast());
        click(c, R.id.rl_weight);
        input("52");
        click(c, R.id.btn_create);
        waitFor("created", c::isFinishing);
        // The server must have created the elder on that device and made user 1 its manager.
        State.User e = state().elderOf(state().device("861234567890126"));
        assertEquals("周奶奶", e.name);
        assertEquals(Integer.valueOf(160), e.height);
        assertEquals(Integer.valueOf(State.ROLE_MANAGER), e.followers.get(1));
        result(main, c);
        EldersDetailInfoActivity d = next(main, EldersDetailInfoActivity.class);
        assertEquals("861234567890126", d.getIntent().getStringExtra("IMEI"));
        assertTrue(d.getIntent().getBooleanExtra("isManagement", false));
        // The home page is rebuilt expecting four elders, and the new one must have a card.
        homeOf(main, 4);
        assertNotNull(card("周奶奶"));
    }

    // Rule: a scanned code longer than an IMEI with fewer than four digits still opens the form
    @Test
    public void longCodeWithFewDigitsOpensForm() throws Exception {
        // A device id that is longer than an IMEI and holds few digits, stored under the lock like
        // other state changes.
        State.Device free = new State.Device();
        free.imei = "IMEI-ABCDEFGHIJK-7";
        synchronized (state()) {
            state().devices.put(free.imei, free);
        }
        grantCamera();
        open(3);
        CaptureActivity cap = scanner(3, false);
        scan(cap, free.imei);
        waitFor("scan checked", cap::isFinishing);
        result(main, cap);
        CreateUserInfoActivity c = next(main, CreateUserInfoActivity.class);
        assertFalse(c.isFinishing());
        // The form still opens, but its IMEI field stays empty for such a code.
        assertEquals("", text(c.successView, R.id.tv_imei));
    }

    // Job 4: manual IMEI entry from the scanner; an unknown IMEI is refused, a taken device closes the form
    @Test
    public void manualEntryAndRefusedImeis() throws Exception {
        grantCamera();
        open(3);
        CaptureActivity cap = scanner(3, false);
        click(cap, R.id.btn_manual_input);
        FollowupInputIMEIActivity in = next(cap, FollowupInputIMEIActivity.class);
        click(in, R.id.rl_imei);
        input("861234567890999");
        // An unknown IMEI is refused as soon as it is entered.
        waitForToast("设备不存在");
        // Clearing the toasts makes the next wait see a new toast from the next button, not the
        // old one.
        ShadowToast.reset();
        click(in, R.id.btn_next);
        assertFalse(in.isFinishing());
        waitForToast("设备不存在");
        click(in, R.id.rl_imei);
        input("861234567890126");
        // selectCode 200 marks the IMEI check as passed; pressing next before that would not
        // finish the screen.
        waitFor("IMEI checked", () -> home.selectCode == 200);
        click(in, R.id.btn_next);
        assertTrue(in.isFinishing());
        // The result travels from input screen to scanner, which finishes, then from scanner to
        // main activity.
        result(cap, in);
        assertTrue(cap.isFinishing());
        result(main, cap);
        assertEquals("861234567890126", next(main, CreateUserInfoActivity.class).getIntent().getStringExtra("IMEI"));

        cap = scanner(3, false);
        scan(cap, "861234567890123");
        // A device that already has a user gives a toast, and the form that opens is already
        // finishing.
        waitForToast("该设备已有使用者");
        waitFor("scan checked", cap::isFinishing);
        result(main, cap);
        assertTrue(next(main, CreateUserInfoActivity.class).isFinishing());
    }

    // Job 5: follow an existing elder by QR code: after the refresh the elder is there as observer
    @Test
    public void followExistingByQrCode() throws Exception {
        // Elder 102 starts unfollowed, so the home page opens with two elders and the add card at
        // index 2.
        dropFollow(102);
        grantCamera();
        open(2);
        CaptureActivity cap = scanner(2, true);
        assertEquals(QrCodeBean.SCAN_INTENT_OLD_FOLLOWUP, ((QrCodeBean) cap.getIntent().getSerializableExtra("data")).intentType);
        scan(cap, "861234567890124");
        // Following an existing elder by QR finishes the scanner without the asynchronous wait
        // used for new follow-ups.
        assertTrue(cap.isFinishing());
        result(main, cap);
        homeOf(main, 3);
        // The follow gives user 1 the observer role, and observers are refused calibration by
        // toast.
        assertEquals(Integer.valueOf(State.ROLE_OBSERVER), state().users.get(102).followers.get(1));
        swipe(1);
        assertNotNull(card("赵爷爷"));
        click(main, R.id.btn_calibration);
        assertEquals("观察者无操作权限！", toast());
    }

    // Job 5: follow an existing elder by a typed IMEI; a short one is refused
    @Test
    public void followExistingByTypedImei() {
        dropFollow(102);
        grantCamera();
        open(2);
        CaptureActivity cap = scanner(2, true);
        click(cap, R.id.btn_manual_input);
        FollowupInputUserIDActivity in = next(cap, FollowupInputUserIDActivity.class);
        // Opening manual input for an existing elder finishes the scanner at once, unlike the new
        // follow-up path.
        assertTrue(cap.isFinishing());
        click(in, R.id.rl_user);
        input("86123456789");
        click(in, R.id.btn_followup);
        // An 11-digit IMEI is refused; exactly 15 digits are required.
        assertEquals("请输入15位正确的IMEI号！", toast());
        click(in, R.id.rl_user);
        input("861234567890124");
        click(in, R.id.btn_followup);
        // A successful follow returns to a new main tab activity, whose home page now holds three
        // elders.
        MainTabActivity back = next(in, MainTabActivity.class);
        assertEquals(Integer.valueOf(State.ROLE_OBSERVER), state().users.get(102).followers.get(1));
        home = homeOf(back, 3);
        assertNotNull(card("赵爷爷"));
    }
}
