/*
 * Tests for the home page of the main tab: a pager of elder cards, the selected card's list of
 * health rows, a header with a heart-rate waveform chart, and the calibration button. Most tests
 * change the stub state, open the page with a given number of elders, swipe between cards and
 * compare what the cards, rows, header and chart show. wave() and hr() read back the chart points
 * and the heart-rate value so the header can be checked against the rows for the same elder.
 * Changes made after the page is open are picked up through a refresh, the page timer or an
 * activity restart.
 */
package com.ixredex.user.healthhome;

import android.app.Instrumentation;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixredex.user.R;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.charts.ui.LineChartActivity;
import com.ixredex.user.modules.charts.ui.StepChartActivity;
import com.ixredex.user.modules.healthhome.ui.AlarmClockListActivity;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.healthhome.ui.SendMessageActivity;
import com.ixredex.user.modules.relationship.ui.BindingClothing;
import com.ixredex.user.modules.relationship.ui.InstructionsActivity;
import com.ixredex.user.modules.relationship.ui.ManualCalibrationActivity;
import com.ixredex.user.stub.State;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HealthHomeTest extends HomeScreens {

    private float[] wave() {
        // Copies the y values of the chart's first data set, in entry order.
        ILineDataSet set = chart().getLineData().getDataSetByIndex(0);
        float[] y = new float[set.getEntryCount()];
        for (int i = 0; i < y.length; i++) y[i] = set.getEntryForIndex(i).getY();
        return y;
    }

    private String hr() {
        // The first row must be the heart rate; splitting on spaces gives the number, e.g. "心率 72
        // 次/分" yields "72".
        String row = rows().get(0);
        assertTrue(row, row.matches("心率 \\d+ 次/分"));
        return row.split(" ")[1];
    }

    // Job 1: cards, the selected card's rows, the header waveform, swiping cards
    @Test
    public void homeShowsCardsRowsAndWaveform() {
        open(3);
        View w = card("王奶奶");
        assertTrue(text(w, R.id.tv_status_motion).startsWith("运动状态："));
        assertEquals("86%", text(w, R.id.tv_battery_percent));
        // 86% battery maps to the high icon; with the other tests, 70% is in-range, 45% in-low,
        // 15% low, 95% high, and an offline device hides the percent.
        assertEquals(R.drawable.highelectric, bg(w.findViewById(R.id.iv_battery)));
        assertEquals(R.drawable.icon_ly_on, bg(w.findViewById(R.id.iv_bluetooth)));
        assertEquals(R.drawable.icon_health_clock_on, bg(w.findViewById(R.id.iv_clock)));
        ImageView head = w.findViewById(R.id.riv_headimg);
        // The avatar loads asynchronously and must replace the default head image.
        waitFor("avatar", () -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_head);
        View z = card("赵爷爷");
        assertEquals(R.drawable.icon_ly_off, bg(z.findViewById(R.id.iv_bluetooth)));
        assertTrue(z.findViewById(R.id.ll_location).isEnabled());
        // For the second elder the location button stays enabled while the clock button is
        // disabled with its off icon.
        assertFalse(z.findViewById(R.id.ll_clock).isEnabled());
        assertEquals(R.drawable.icon_health_clock_off, bg(z.findViewById(R.id.iv_clock)));
        assertNotNull(card("孙奶奶"));
        assertTrue(shows(addCard(), "添加关注"));
        assertTrue(text(home.successView, R.id.tv_refresh_time).startsWith("更新时间："));
        List<String> rows = rows();
        assertEquals(5, rows.size());
        assertTrue(rows.get(1), rows.get(1).matches("血压 \\d+/\\d+ mmHg"));
        assertTrue(rows.get(4), rows.get(4).matches("今日步数 \\d+ 步"));
        assertEquals(R.mipmap.icon_health_heart_rate, bg(rowViews().get(0).findViewById(R.id.iv_icon)));
        assertEquals(R.drawable.icon_health_blood_oxygen, bg(rowViews().get(3).findViewById(R.id.iv_icon)));

        // Waveforms for all three elders must be fetched before swiping, or the header checks
        // would race the fetch.
        waitFor("waveforms", () -> home.basePresenter.waveformList.size() == 3);
        swipe(1);
        // The selected card is scaled to 1.1 and the others stay at 1.
        assertEquals(1.1f, card("赵爷爷").findViewById(R.id.cardView).getScaleX(), 0.001f);
        assertEquals(1f, card("王奶奶").findViewById(R.id.cardView).getScaleX(), 0.001f);
        // The header's heart rate must match the selected elder's first row.
        assertTrue(headerText(), headerText().startsWith("心率" + hr() + "次/分"));
        float[] zw = wave();
        // Each waveform has 81 points.
        assertEquals(81, zw.length);
        swipe(0);
        assertTrue(headerText(), headerText().startsWith("心率" + hr() + "次/分"));
        assertEquals(81, wave().length);
        // Switching back to the first elder must switch the waveform as well.
        assertFalse(Arrays.equals(zw, wave()));
        swipe(2);
        assertEquals(1.1f, card("孙奶奶").findViewById(R.id.cardView).getScaleX(), 0.001f);
        assertTrue(rows().isEmpty());
        assertEquals("没有体检数据！", headerText());
        // An elder with no data shows no rows, a no-data header and a flat line at 1.
        for (float y : wave()) assertEquals(1f, y, 0f);
    }

    // Job 1: a card followed since the waveforms were fetched shows one flat line, not one per fetched device
    @Test
    public void newCardWithoutWaveformShowsFlatLine() {
        // Elder 103 is unfollowed first, so only two waveforms are fetched.
        state().users.get(103).followers.remove(1);
        open(2);
        waitFor("waveforms", () -> home.basePresenter.waveformList.size() == 2);
        waitFor("idle home page", () -> !home.isLoading());
        state().users.get(103).followers.put(1, State.ROLE_MANAGER);
        // Pause, stop, restart, start and resume simulate leaving the app and coming back, which
        // reloads the page with three cards.
        Instrumentation in = InstrumentationRegistry.getInstrumentation(); // the user leaves the app and comes back
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnRestart(main);
        in.callActivityOnStart(main);
        in.callActivityOnResume(main);
        home = homeOf(main, 3);
        swipe(2);
        // No new waveform is fetched for the third card, so it must fall back to one flat line of
        // 81 points at 1.
        assertEquals(2, home.basePresenter.waveformList.size());
        float[] y = wave();
        assertEquals(81, y.length);
        for (float v : y) assertEquals(1f, v, 0f);
    }

    // Job 1: no elder followed
    @Test
    public void emptyStateWithNoElderFollowed() {
        synchronized (state()) {
            // Removing user 1 from every elder's followers, under the lock, leaves nothing
            // followed.
            for (State.User u : state().users.values()) u.followers.remove(1);
        }
        open(0);
        assertTrue(shows(home.successView, "还没有关注的使用者"));
        assertEquals(View.GONE, hv(R.id.tv_refresh_time).getVisibility());
        assertTrue(shows(addCard(), "添加关注"));
        // Even when empty, the refresh layout must have height so it can be pulled.
        assertTrue("the list can be pulled to refresh", hv(R.id.swipe_refresh_layout).getHeight() > 0);
    }

    // Job 1 rules: battery bands, offline, and the swipe-refresh reload
    @Test
    public void batteryBandsOfflineAndSwipeRefresh() {
        // Set before open, so the first load already shows 70%.
        state().device("861234567890123").battery = 70;
        open(3);
        assertEquals("70%", text(card("王奶奶"), R.id.tv_battery_percent));
        assertEquals(R.drawable.inelectric, bg(card("王奶奶").findViewById(R.id.iv_battery)));
        assertEquals("45%", text(card("赵爷爷"), R.id.tv_battery_percent));
        assertEquals(R.drawable.inlowelectric, bg(card("赵爷爷").findViewById(R.id.iv_battery)));
        assertEquals(View.GONE, card("孙奶奶").findViewById(R.id.tv_battery_percent).getVisibility());
        assertEquals(R.drawable.inelectric_no, bg(card("孙奶奶").findViewById(R.id.iv_battery)));
        synchronized (state()) {
            state().device("861234567890123").battery = 15;
            state().device("861234567890124").battery = 95;
            state().device("861234567890125").online = true;
        }
        // The swipe-refresh reload must pick up the new battery levels and the third device coming
        // online.
        reload(home);
        waitFor("refresh", () -> "15%".equals(text(card("王奶奶"), R.id.tv_battery_percent)));
        assertEquals(R.drawable.lowelectric, bg(card("王奶奶").findViewById(R.id.iv_battery)));
        assertEquals("95%", text(card("赵爷爷"), R.id.tv_battery_percent));
        assertEquals(R.drawable.highelectric, bg(card("赵爷爷").findViewById(R.id.iv_battery)));
        assertTrue(shows(card("孙奶奶"), "15%"));
        assertEquals(R.drawable.lowelectric, bg(card("孙奶奶").findViewById(R.id.iv_battery)));
    }

    // Job 1: the timer reloads the page (with the waveform it fetched) without any user action
    @Test
    public void timerReloadsHome() {
        open(3);
        // Renamed without any reload, so only the page timer can bring the new name onto the
        // cards.
        state().users.get(101).name = "王姥姥";
        waitLong("timer reload", () -> shows(hv(R.id.viewPager), "王姥姥"));
        assertTrue(headerText(), headerText().startsWith("心率" + hr() + "次/分"));
    }

    // Job 2: the calibration gate opens calibration or clothing binding
    @Test
    public void calibrationGateOpensCalibrationOrBinding() {
        // With no calibration stored, the button offers calibration and the swipe-refresh layout
        // is hidden.
        state().users.get(101).calibration = null;
        state().device("861234567890125").online = true;
        open(3);
        TextView btn = hv(R.id.btn_calibration);
        assertEquals("点击校准", btn.getText().toString());
        assertEquals(View.GONE, hv(R.id.swipe_refresh_layout).getVisibility());
        btn.performClick();
        ManualCalibrationActivity m = next(main, ManualCalibrationActivity.class);
        assertEquals("861234567890123", m.getIntent().getStringExtra("IMEI"));
        assertEquals(101, m.getIntent().getIntExtra("id", 0));
        swipe(2);
        // The third elder, online, gets the clothing binding button instead, and its intent
        // carries that device's eqid.
        assertEquals("连接衣服", btn.getText().toString());
        btn.performClick();
        BindingClothing b = next(main, BindingClothing.class);
        assertEquals("861234567890125", b.getIntent().getStringExtra("IMEI"));
        assertEquals(103, b.getIntent().getIntExtra("id", 0));
        assertEquals(1003, b.getIntent().getIntExtra("eqid", 0));
    }

    // Job 2 rules: observer and offline get their toasts; the add card offers no calibration (tall screen)
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void calibrationGateRefusals() {
        open(3);
        // The first elder is calibrated, so the uncalibrated view is hidden.
        assertEquals(View.GONE, hv(R.id.uncalibrated).getVisibility());
        swipe(1);
        assertTrue(shows(hv(R.id.uncalibrated), "连接衣服"));
        click(main, R.id.btn_calibration);
        assertEquals("观察者无操作权限！", toast());
        swipe(2);
        click(main, R.id.btn_calibration);
        assertEquals("设备不在线！", toast());
        // Being offline only toasts and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        swipe(3);
        // After swiping to the add card the page is given time to settle before the empty-state
        // text and hidden button are checked.
        settle(100);
        assertTrue(shows(home.successView, "还没有关注的使用者"));
        assertFalse(hv(R.id.btn_calibration).isShown());
    }

    // Job 3: a card, its icons, the health rows and the header open their screens
    @Test
    public void cardRowsAndHeaderOpenDetails() {
        open(3);
        View w = card("王奶奶");
        w.findViewById(R.id.ll_location).performClick();
        MapActivity map = next(main, MapActivity.class);
        assertEquals("861234567890123", map.getIntent().getStringExtra("IMEI"));
        assertEquals(101, map.getIntent().getIntExtra("id", 0));
        w.findViewById(R.id.ll_send_message).performClick();
        assertEquals("861234567890123", next(main, SendMessageActivity.class).getIntent().getStringExtra("IMEI"));
        w.findViewById(R.id.ll_clock).performClick();
        next(main, AlarmClockListActivity.class);
        w.findViewById(R.id.rl_card).performClick();
        EldersDetailInfoActivity d = next(main, EldersDetailInfoActivity.class);
        assertEquals("861234567890123", d.getIntent().getStringExtra("IMEI"));
        // isManagement is true for the managed elder and false for the observed one.
        assertTrue(d.getIntent().getBooleanExtra("isManagement", false));
        card("赵爷爷").findViewById(R.id.rl_card).performClick();
        d = next(main, EldersDetailInfoActivity.class);
        assertEquals("861234567890124", d.getIntent().getStringExtra("IMEI"));
        assertFalse(d.getIntent().getBooleanExtra("isManagement", true));

        List<String> types = new ArrayList<>();
        for (View row : rowViews()) {
            row.findViewById(R.id.rl_root).performClick();
            if (text(row, R.id.tv_name).equals("今日步数")) {
                assertEquals("861234567890123", next(main, StepChartActivity.class).getIntent().getStringExtra("IMEI"));
            } else if (text(row, R.id.tv_name).equals("血氧")) {
                // The blood-oxygen row opens nothing, the steps row opens the step chart, and
                // every other row opens the line chart with its type.
                assertNull(shadowOf(main).getNextStartedActivity());
            } else {
                LineChartActivity c = next(main, LineChartActivity.class);
                assertEquals("861234567890123", c.getIntent().getStringExtra("IMEI"));
                types.add(c.getIntent().getStringExtra("type"));
            }
        }
        // The rows must open the line chart for heart rate, blood pressure and HRV, in that order.
        assertEquals(Arrays.asList("HEARTRATE", "BLOODPRESSURE", "HRV"), types);
        // The header's results button opens the instructions screen, whose web view must have
        // loaded the measurement page.
        list().getHeaderLayout().findViewById(R.id.btn_result_shows).performClick();
        InstructionsActivity ins = next(main, InstructionsActivity.class);
        assertEquals("http://dev.vendor.example/Mozi_new/user/measure", shadowOf((WebView) ins.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
