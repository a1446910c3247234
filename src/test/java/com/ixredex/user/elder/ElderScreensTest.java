/*
 * Robolectric tests that drive the elder detail screen into its sub-screens (push settings, device
 * info and replacement, messages, alarm clocks, the minor device screen) and check the results
 * both on screen and in the stub server's state. Each test opens a screen with the shared open
 * helper, clicks a view, takes the activity that click started with next, and waits for its
 * successView before asserting, because screen content arrives asynchronously. Tests that change
 * data, such as replacing the device or sending messages, then read server.state() to confirm the
 * change reached the server as well as the UI.
 */
package com.ixredex.user.elder;

import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.modules.healthhome.ui.AddAlarmClockActivity;
import com.ixredex.user.modules.healthhome.ui.AlarmClockListActivity;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.healthhome.ui.SendMessageActivity;
import com.ixredex.user.modules.maintab.activity.ConfigPushActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.relationship.ui.DeviceMajorActivity;
import com.ixredex.user.modules.relationship.ui.DeviceMinorActivity;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.ixredex.user.elder.ElderDetailTest.IMEI;
import static com.ixredex.user.elder.ElderDetailTest.input;
import static com.ixredex.user.elder.ElderDetailTest.open;
import static com.ixredex.user.elder.ElderDetailTest.see;
import static com.ixredex.user.elder.ElderDetailTest.text;
import static org.junit.Assert.*;

public class ElderScreensTest extends AppTestBase {

    // Issue 3 job 7 from the elder screen: config_push opens this elder's push settings
    @Test
    public void elderPushSettings() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.config_push);
        ConfigPushActivity cp = next(a, ConfigPushActivity.class);
        // 101 is the id of the elder whose detail screen was opened; the default 0 makes a missing
        // extra fail the assertion instead of passing silently.
        assertEquals(101, cp.getIntent().getIntExtra("id", 0));
        waitFor("push settings loaded", () -> cp.successView != null);
    }

    // Job 8 and the password rule: device info and replacing the device; the password is masked
    @Test
    public void deviceInfoAndReplace() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.rl_device);
        DeviceMajorActivity d = next(a, DeviceMajorActivity.class);
        // Waiting until the success view shows the device title ensures the info fields are filled
        // before any of them are read.
        waitFor("device info", () -> d.successView != null && shows(d.successView, "王奶奶的监护器"));
        assertEquals("J1", text(d, R.id.tv_device_type));
        assertEquals("在线", text(d, R.id.tv_device_state));
        assertEquals("强", text(d, R.id.tv_device_signal));
        assertEquals("86", text(d, R.id.tv_device_elec));
        assertEquals("正常", text(d, R.id.tv_gravity_sensor));
        assertEquals("正常", text(d, R.id.tv_health_sensor));
        assertEquals(IMEI, text(d, R.id.tv_device_imei));
        assertEquals("V2.1.0", text(d, R.id.tv_device_version));
        click(d, R.id.btn_replace_device);
        EditText pass = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        // The replace dialog must mask its input with the password transformation.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A password different from the account's is entered first, so the mismatch toast is
        // expected and the button is clicked again for a fresh dialog.
        input("654321");
        assertEquals("两次输入的密码不一致", toast());
        click(d, R.id.btn_replace_device);
        // Two inputs in a row: the account password passes the check, then the second dialog takes
        // the IMEI of the replacement device.
        input(PASSWORD);
        input("861234567890126");
        // The replacement counts only when the server has bound the new device to elder 101 and
        // cleared the old device's elder.
        waitFor("replaced", () -> Integer.valueOf(101).equals(server.state().devices.get("861234567890126").elderId));
        assertNull(server.state().devices.get(IMEI).elderId);
        waitForToast("操作成功");
        see(d, R.id.tv_device_imei, "861234567890126");
        see(d, R.id.tv_device_remark, "新监护器");
    }

    // Job 10: send a message to the device (button and Enter key)
    @Test
    public void sendsMessages() {
        EldersDetailInfoActivity a = open("王奶奶");
        click(a, R.id.ll_send_message);
        SendMessageActivity m = next(a, SendMessageActivity.class);
        waitFor("latest message", () -> m.successView != null && shows(m.successView, "记得按时吃药"));
        // The time must look like yyyy-MM-dd HH:mm.
        assertTrue(text(m, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        type(m, R.id.et_msg, "今天降温，多穿衣服");
        click(m, R.id.btn_send);
        see(m, R.id.tv_latest_message, "今天降温，多穿衣服");
        // After a successful send the input field is cleared.
        assertEquals("", text(m, R.id.et_msg));
        assertEquals("发送成功", toast());
        type(m, R.id.et_msg, "晚饭后散步");
        // An ACTION_UP Enter key event on the field must send just like the button.
        view(m, R.id.et_msg).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        see(m, R.id.tv_latest_message, "晚饭后散步");
        // The newest message sits at index 0; three messages in total means one existed before the
        // two sends.
        assertEquals("晚饭后散步", server.state().devices.get(IMEI).messages.get(0).getString("text"));
        assertEquals(3, server.state().devices.get(IMEI).messages.size());
    }

    // Rule: no messages yet
    @Test
    public void emptyMessageList() {
        // This elder has no messages, so the placeholder text shows and the time field stays
        // empty.
        EldersDetailInfoActivity a = open("孙奶奶");
        click(a, R.id.ll_send_message);
        SendMessageActivity m = next(a, SendMessageActivity.class);
        waitFor("empty", () -> m.successView != null && shows(m.successView, "暂无新消息"));
        assertEquals("", text(m, R.id.tv_time));
    }

    // Job 11: alarm clocks from the card, and adding one
    @Test
    public void alarmClocks() {
        MainTabActivity main = loginFromStart();
        View root = main.getWindow().getDecorView();
        waitFor("card", () -> find(root, "王奶奶") != null);
        // Climbs from the name text up to the rl_card ancestor; the clock button is looked up from
        // that card's parent, so it lies beside rl_card and not inside it.
        View card = find(root, "王奶奶");
        while (card.getId() != R.id.rl_card) card = (View) card.getParent();
        ((View) card.getParent()).findViewById(R.id.ll_clock).performClick();
        AlarmClockListActivity l = next(main, AlarmClockListActivity.class);
        RecyclerView list = view(l, R.id.rlv_list);
        // The list is filled asynchronously, so the test waits until exactly three alarm rows are
        // laid out.
        waitFor("alarms", () -> list.getChildCount() == 3);
        assertTrue(shows(list.getChildAt(0), "提醒吃饭") && shows(list.getChildAt(0), "一次"));
        list.getChildAt(0).findViewById(R.id.root_view).performClick();
        // Tapping an alarm row only shows a not-implemented toast and opens nothing.
        assertEquals("闹钟功能未实现", toast());
        assertEquals("添加", text(l, R.id.title_right_view_id));
        click(l, R.id.title_right_view_id);
        AddAlarmClockActivity add = next(l, AddAlarmClockActivity.class);
        waitFor("add screen", () -> add.successView != null);
        click(add, R.id.rl_remidtime);
        // Idling the main looper runs the pending fragment transaction so the picker can be found
        // by its tag.
        ShadowLooper.idleMainLooper();
        TimePickerDialog tpd = (TimePickerDialog) add.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) tpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(9, 5));
        // Setting 9:05 on the radial picker and pressing OK must show "9:05": hour without a
        // leading zero, minutes with two digits.
        tpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("9:05", text(add, R.id.tv_time));
        click(add, R.id.rl_frequency);
        ListView freq = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(4, freq.getAdapter().getCount());
        // Position 1 of the four frequency options is the one shown as every day.
        freq.performItemClick(null, 1, 1);
        assertEquals("每天", text(add, R.id.tv_frequency));
    }

    // Job 12: the device minor screen opens with its layout
    @Test
    public void deviceMinorOpens() {
        // Started with no extras; the test only checks that the layout loads and is attached to a
        // parent.
        DeviceMinorActivity d = launch(DeviceMinorActivity.class);
        waitFor("layout", () -> d.successView != null && d.successView.getParent() != null);
    }
}
