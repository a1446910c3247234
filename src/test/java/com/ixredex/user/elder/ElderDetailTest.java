/*
 * Covers the elder detail screen reached by tapping an elder's card on the home page after login.
 * It checks what the screen shows, what the manager of user 101 can edit, and that an observer of
 * user 102 cannot edit. It also covers emergency contacts, the upload interval, clothing binding,
 * unfollowing, QR sharing and the phone card screen. Most tests act through dialogs, then poll the
 * server state (users by id, devices by IMEI) until the app's request has landed, and then wait
 * for the redrawn text. Direct writes to that state hold its monitor through
 * synchronized(server.state()).
 */
package com.ixredex.user.elder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.Waveform.SharedPrefsManager;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.relationship.ui.ActivationPhoneCardActivity;
import com.ixredex.user.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ElderDetailTest extends AppTestBase {
    static final String IMEI = "861234567890123";
    /**
     * Static so that unfollows can deliver the detail screen's result back to the home page that
     * open created.
     */
    static MainTabActivity main;

    /** Logs in and taps the elder's card on the health home page. */
    static EldersDetailInfoActivity open(String name) {
        main = loginFromStart();
        View root = main.getWindow().getDecorView();
        waitFor("card " + name, () -> find(root, name) != null);
        View v = find(root, name);
        while (v.getId() != R.id.rl_card) v = (View) v.getParent();
        v.performClick();
        EldersDetailInfoActivity a = next(main, EldersDetailInfoActivity.class);
        // Waits until the content is built, shows the name and the presenter holds the equipment
        // data, so the device and clothing rows are filled before any test reads them.
        waitFor("elder screen", () -> a.successView != null && shows(a.successView, name) && a.basePresenter.selectEquipmentData != null);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static void see(Activity a, int id, String expected) {
        waitFor(expected, () -> expected.equals(text(a, id)));
    }

    static void input(String... texts) {
        Dialog d = ShadowDialog.getLatestDialog();
        // One text fills et_input. Two texts fill et_input1 and et_input2, which the contact
        // dialog uses for name and number.
        int[] ids = texts.length == 1 ? new int[]{R.id.et_input} : new int[]{R.id.et_input1, R.id.et_input2};
        for (int i = 0; i < texts.length; i++) ((TextView) d.findViewById(ids[i])).setText(texts[i]);
        d.findViewById(R.id.tv_sure).performClick();
    }

    static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Checks that the latest alert dialog is showing and carries exactly this message, then
        // accepts it.
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    State.User elder(int id) {
        return server.state().users.get(id);
    }

    State.Device device(String imei) {
        return server.state().devices.get(imei);
    }

    // Job 1: the elder's details, device, contacts, clothing and guardians
    @Test
    public void showsElderDetails() {
        EldersDetailInfoActivity a = open("王奶奶");
        int[] ids = {R.id.title_text_id, R.id.tv_id, R.id.tv_birthday, R.id.tv_gender, R.id.tv_height, R.id.tv_weight,
                R.id.tv_address, R.id.tv_upload_time, R.id.tv_calibration, R.id.tv_device_name, R.id.tv_phone1,
                R.id.tv_bluetooth_name1, R.id.tv_bluetoothstate1, R.id.tv_bluetooth_name2, R.id.tv_bluetoothstate2};
        String[] shown = {"王奶奶的主页", "ID：101", "1946-04-12", "女", "158cm", "55kg", "北京市海淀区中关村大街27号", "10分钟",
                "已校准", "王奶奶的监护器", "张明,13900000001", "A1B2C3D4E5F6", "已绑定", "0A1B2C3D4E5F", "点击绑定"};
        // ids[i] must show shown[i], so both arrays must keep the same order.
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(a, ids[i]));
        RecyclerView guardians = view(a, R.id.rlv_guardian);
        waitFor("guardians", () -> shows(guardians, "李华"));
        assertTrue(shows(guardians, "张明") && shows(guardians, "管理者") && shows(guardians, "观察者"));
        click(a, R.id.ll_location);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(IMEI, map.getStringExtra("IMEI"));
        assertEquals(101, map.getIntExtra("id", 0));
    }

    // Rule: an observer's edit rows do nothing
    @Test
    public void observerCannotEdit() {
        EldersDetailInfoActivity a = open("赵爷爷");
        // User 102 is shown as not calibrated and with a 5-minute upload interval.
        assertEquals("未校准", text(a, R.id.tv_calibration));
        assertEquals("5分钟", text(a, R.id.tv_upload_time));
        // Resets the dialog record so that a dialog from login cannot satisfy the null check
        // below.
        ShadowDialog.reset();
        for (int id : new int[]{R.id.iv_edit_name, R.id.rl_birthday, R.id.rl_gender, R.id.rl_height, R.id.rl_weight, R.id.rl_address,
                R.id.riv_headimg, R.id.rl_phone1, R.id.rl_phone2, R.id.rl_upload, R.id.rl_add_bluetooth, R.id.rl_device,
                R.id.rl_calibrator, R.id.btn_set_phone_number}) {
            click(a, id);
        }
        settle(200);
        // None of the fourteen taps may open a dialog, start an activity or add the date picker.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(a.getFragmentManager().findFragmentByTag("Datepickerdialog"));
    }

    // Job 2: the manager edits the elder's profile and avatar
    @Test
    public void managerEditsProfile() throws Exception {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.iv_edit_name);
        // setText goes through the field's input filters, so the five characters typed are saved
        // as the first four, as the name check shows.
        input("王阿婆婆婆");
        waitFor("name saved", () -> "王阿婆婆".equals(elder(101).name));
        see(a, R.id.title_text_id, "王阿婆婆的主页");
        assertEquals("修改成功", toast());

        click(a, R.id.rl_birthday);
        // Runs pending main-thread work so the picker fragment is added before it is looked up.
        ShadowLooper.idleMainLooper();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months count from zero, so 4 means May, which matches the 1947-05-09 checked below. The
        // saved birth time must be 08:00 local time on that day.
        dpd.onDayOfMonthSelected(1947, 4, 9);
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        long born = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("1947-05-09 08:00:00").getTime();
        waitFor("born saved", () -> elder(101).born == born);
        see(a, R.id.tv_birthday, "1947-05-09");

        click(a, R.id.rl_gender);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("gender saved", () -> "男".equals(elder(101).gender));
        see(a, R.id.tv_gender, "男");

        click(a, R.id.rl_height);
        input("160");
        waitFor("height saved", () -> elder(101).height == 160);
        see(a, R.id.tv_height, "160cm");
        click(a, R.id.rl_weight);
        input("57");
        waitFor("weight saved", () -> elder(101).weight == 57);
        see(a, R.id.tv_weight, "57kg");
        click(a, R.id.rl_address);
        input("北京市海淀区学院路1号");
        waitFor("address saved", () -> "北京市海淀区学院路1号".equals(elder(101).address));
        see(a, R.id.tv_address, "北京市海淀区学院路1号");

        // Grants storage access before the avatar tap, so the album choice can start the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.riv_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // Returns a four-byte temporary file as the picked image. The server must then store an
        // avatar path that starts with /files/avatar_101_.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("avatar saved", () -> elder(101).avatar.startsWith("/files/avatar_101_"));

        a.onBackPressed();
        // Leaving after edits must set RESULT_OK for the home page.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // An address longer than the dialog's 15-character limit opens cut to it, cursor at its end
    @Test
    public void longAddressOpensInDialog() {
        synchronized (server.state()) {
            // This 18-character address is longer than the dialog's limit of 15.
            elder(101).address = "北京市海淀区中关村大街27号院3号楼";
        }
        EldersDetailInfoActivity a = open("王奶奶");
        see(a, R.id.tv_address, "北京市海淀区中关村大街27号院3号楼");
        click(a, R.id.rl_address);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        // Opened cut to the first 15 characters, "…27号院", with the cursor after the last one.
        assertEquals("北京市海淀区中关村大街27号院", field.getText().toString());
        assertEquals(15, field.getSelectionStart());
        input("北京市海淀区中关村大街27号");
        waitFor("address saved", () -> "北京市海淀区中关村大街27号".equals(elder(101).address));
    }

    // A refresh asked for while a load runs is kept and runs once that load's result is shown
    @Test
    public void refreshDuringLoadRunsAfterIt() throws Exception {
        EldersDetailInfoActivity a = open("王奶奶");
        a.refreshData();
        // The sleep lets the first load read the old address before the state changes. The second
        // refresh is asked for while the first is still pending, and it must still run and show
        // the new address.
        Thread.sleep(500); // the load has read the elder; its result waits on the main looper
        synchronized (server.state()) {
            elder(101).address = "上海市徐汇区漕溪路2号";
        }
        a.refreshData();
        see(a, R.id.tv_address, "上海市徐汇区漕溪路2号");
    }

    // An elder with no height or weight on file: the rows open empty and save what is typed
    @Test
    public void editsMissingHeightAndWeight() {
        synchronized (server.state()) {
            // Null Integer fields mean nothing is on file. The waits below use
            // Integer.valueOf(...).equals so that a null does not throw on unboxing.
            elder(101).height = null;
            elder(101).weight = null;
        }
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.rl_height);
        input("160");
        waitFor("height saved", () -> Integer.valueOf(160).equals(elder(101).height));
        click(a, R.id.rl_weight);
        input("57");
        waitFor("weight saved", () -> Integer.valueOf(57).equals(elder(101).weight));
        see(a, R.id.tv_weight, "57kg");
    }

    // Job 3 and the 11-digit rule: emergency contacts
    @Test
    public void editsEmergencyContacts() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.rl_phone2);
        // Ten digits are rejected on the phone with a toast, and nothing is saved. The retry with
        // eleven digits is saved.
        input("李华", "1390000000");
        assertEquals("您输入的电话号码长度不正确!", toast());
        click(a, R.id.rl_phone2);
        input("李华", "13900000002");
        waitFor("contact saved", () -> "13900000002".equals(device(IMEI).phone2));
        assertEquals("李华", device(IMEI).phone2name);
        // Editing contact 2 must leave contact 1 unchanged.
        assertEquals("13900000001", device(IMEI).phone1);
        see(a, R.id.tv_phone2, "李华,13900000002");
        assertEquals("修改成功", toast());
    }

    // Job 4: the upload interval; OK on the preselected item keeps it
    @Test
    public void changesUploadInterval() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.rl_upload);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is preselected, and the later check shows it means "10". The value is cleared
        // before OK to prove that OK sends the preselected value even when it is unchanged.
        assertEquals(1, d.getListView().getCheckedItemPosition());
        synchronized (server.state()) {
            device(IMEI).uploadInterval = null;
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("interval sent", () -> device(IMEI).uploadInterval != null);
        assertEquals("10", device(IMEI).uploadInterval);
        see(a, R.id.tv_upload_time, "10分钟");
        click(a, R.id.rl_upload);
        d = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is saved as "15" and shown as "15分钟".
        shadowOf(d).clickOnItem(2);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("interval saved", () -> "15".equals(device(IMEI).uploadInterval));
        see(a, R.id.tv_upload_time, "15分钟");
    }

    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the main looper past the long-press timeout plus 200 ms between down and up, so
        // the view fires its long-click handler.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    static String mac() {
        // The clothing MAC stored in shared preferences under PREF_BLUETOOTH_MAC.
        return SharedPrefsManager.getStringPreference(RuntimeEnvironment.getApplication(), "PREF_BLUETOOTH_MAC");
    }

    // Job 5 and the 12-character rule: bind, disconnect, remove and add clothing
    @Test
    public void managesClothing() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.rl_bluetooth2);
        confirm("确认连接这件衣服？");
        waitFor("bound", () -> "0A1B2C3D4E5F".equals(device(IMEI).bluetoothName));
        see(a, R.id.tv_bluetoothstate2, "已绑定");
        // Binding stores the ID as a colon-separated MAC: "0A1B2C3D4E5F" becomes
        // "0A:1B:2C:3D:4E:5F". Disconnecting below empties it again.
        assertEquals("0A:1B:2C:3D:4E:5F", mac());

        click(a, R.id.rl_bluetooth2);
        confirm("确认断开衣服？");
        waitFor("disconnected", () -> State.NO_CLOTHING.equals(device(IMEI).bluetoothName));
        waitFor("mac cleared", () -> mac().isEmpty());

        // A long press on the first row deletes that clothing. The remaining one moves up into row
        // 1, and row 2 is hidden.
        longPress(view(a, R.id.rl_bluetooth1));
        confirm("确认删除这件衣服？");
        waitFor("removed", () -> device(IMEI).bluetoothList.equals(Arrays.asList("0A1B2C3D4E5F")));
        waitFor("one row", () -> view(a, R.id.rl_bluetooth2).getVisibility() == View.GONE && "0A1B2C3D4E5F".equals(text(a, R.id.tv_bluetooth_name1)));

        click(a, R.id.rl_add_bluetooth);
        // Six characters are refused with a toast. Twelve lower-case characters are accepted and
        // stored in upper case.
        input("b1b2c3");
        assertEquals("衣服编号长度不对", toast());
        click(a, R.id.rl_add_bluetooth);
        input("b1b2c3d4e5f6");
        waitFor("added", () -> device(IMEI).bluetoothList.equals(Arrays.asList("0A1B2C3D4E5F", "B1B2C3D4E5F6")));
        waitForToast("操作成功");
        see(a, R.id.tv_bluetooth_name2, "B1B2C3D4E5F6");
    }

    // Job 6: unfollow, and the card leaves the home page
    @Test
    public void unfollows() {
        EldersDetailInfoActivity a = open("赵爷爷");
        click(a, R.id.tv_unfollow);
        confirm("确认取消关注？");
        // The follower map of user 102 must lose the entry keyed 1 before the screen closes.
        waitFor("unfollowed", () -> !elder(102).followers.containsKey(1));
        waitFor("closed", a::isFinishing);
        // Hands the finished screen's request intent, result code and data to the home page by
        // hand, so it reloads its cards.
        shadowOf(main).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        View root = main.getWindow().getDecorView();
        waitFor("card gone", () -> find(root, "赵爷爷") == null);
        assertTrue(shows(root, "王奶奶"));
    }

    // Job 7: share the elder's QR code
    @Test
    public void sharesQrCode() throws Exception {
        EldersDetailInfoActivity a = open("王奶奶");
        assertEquals("分享", text(a, R.id.title_right_view_id));
        click(a, R.id.title_right_view_id);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("王奶奶的ID：101", ((TextView) d.findViewById(R.id.tv_id)).getText().toString());
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Reads the QR bitmap's pixels and decodes them with ZXing. The content must equal the
        // device IMEI.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        assertEquals(IMEI, new QRCodeReader().decode(bits).getText());
    }

    // Job 9: set phone number opens the phone card screen
    @Test
    public void setPhoneNumberOpensPhoneCard() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.btn_set_phone_number);
        ActivationPhoneCardActivity p = next(a, ActivationPhoneCardActivity.class);
        // The phone card screen must show its phone, ICCID and check code fields and its start
        // button.
        for (int id : new int[]{R.id.tv_phone, R.id.tv_iccic, R.id.tv_real_name_check_code, R.id.btn_start_activation}) {
            assertEquals(View.VISIBLE, view(p, id).getVisibility());
        }
    }
}
