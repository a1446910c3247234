/*
 * Drives the heart-rate clothing flow end to end under Robolectric, with a ThumbDevice fake
 * installed as the Bluetooth peer. It covers connection by BluetoothService, the live and history
 * charts on the Mine tab, upload of recorded waveform data to the test server, offline sync, and
 * HeadHealthItem's daily chart. Most tests log in, install the device and then run the service the
 * application asked to start. The connection follows from the address stored in preferences.
 * live() and recorded() turn the device's frames into the expected chart values and upload bytes,
 * and server-side results are read under a lock on server.state(). stopService destroys the
 * service after each test that ran it.
 */
package com.ixredex.user.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.Waveform.BabyApplication;
import com.ixredex.user.Waveform.Base64Util;
import com.ixredex.user.Waveform.BluetoothService;
import com.ixredex.user.Waveform.ChartManager;
import com.ixredex.user.Waveform.FileUtil;
import com.ixredex.user.Waveform.HeadHealthItem;
import com.ixredex.user.Waveform.SharedPrefsManager;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.maintab.fragment.MineFragment;
import com.ixredex.user.stub.State;
import com.ixredex.user.stub.ThumbDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothTest extends AppTestBase {
    static final String MAC = "AA:BB:CC:DD:EE:FF";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by runService; stays null in tests that never start the service.
     */
    private ServiceController<BluetoothService> service;
    private ThumbDevice device;
    /**
     * The Mine fragment's loaded content view, found by openMine; chart() reads the heart-rate
     * container from it.
     */
    private View page;
    private MainTabActivity main;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Runs the BluetoothService the application asked to start (Robolectric only records the start). */
    private void runService() {
        // Robolectric records startService calls but runs nothing. The loop drains the recorded
        // intents until one names BluetoothService, and ends with null if none does.
        Intent i;
        do {
            i = shadowOf(app).getNextStartedService();
        } while (i != null && !BluetoothService.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull("the application starts BluetoothService", i);
        // create() runs only onCreate on the service built from the application's own intent.
        service = Robolectric.buildService(BluetoothService.class, i).create();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Logs in; the address is stored while the service runs (its timer alone connects, as after a bind); the Mine tab. */
    private void connectAndOpenMine() {
        // Order matters: the device is installed before the service runs, and the address is
        // stored only afterwards, so the connection comes from the service's timer. The wait ends
        // when the device has notifications enabled.
        main = loginFromStart();
        device = ThumbDevice.install(app, MAC, 72);
        runService();
        SharedPrefsManager.setStringPreference(app, "PREF_BLUETOOTH_MAC", MAC);
        waitFor("notifications on", () -> device.isNotifying());
        openMine(main);
    }

    private void openMine(MainTabActivity main) {
        // Clicks the fourth tab and polls until a MineFragment has its content view and that view
        // is shown; the fragment list is rescanned on each poll because the view appears only
        // after loading.
        click(main, R.id.ll_tab4);
        waitFor("mine page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && ((MineFragment) f).successView != null) {
                    page = ((MineFragment) f).successView;
                }
            }
            return page != null && page.isShown();
        });
    }

    private LineChart chart() {
        // The container must hold exactly one chart. Tests call this again after a measurement to
        // see the live chart replaced by a new history chart.
        ViewGroup box = page.findViewById(R.id.main_heart_rate_container);
        assertEquals(1, box.getChildCount());
        return (LineChart) box.getChildAt(0);
    }

    private static float[] ys(LineChart c, int from, int to) {
        LineData d = c.getLineData();
        // Null means the chart has no data yet; inside waitFor this simply fails the predicate
        // until data arrives.
        if (d == null) {
            return null;
        }
        ILineDataSet set = d.getDataSetByIndex(0);
        // Y values of entries from (inclusive) to to (exclusive) of the first data set; ys(c, 0,
        // 6) gives six values.
        float[] y = new float[to - from];
        for (int i = from; i < to; i++) y[i - from] = set.getEntryForIndex(i).getY();
        return y;
    }

    /** The device's live samples (64 per frame) or recorded test samples (168 per frame) of frames 0..n-1. */
    private float[] live(int n) {
        // Each heart packet carries 64 sample bytes from offset 12, read unsigned through & 0xFF.
        // Frame 2, sample 5 lands at index 2*64+5 = 133.
        float[] y = new float[n * 64];
        for (int f = 0; f < n; f++) for (int i = 0; i < 64; i++) y[f * 64 + i] = device.heartPacket(f)[12 + i] & 0xFF;
        return y;
    }

    private byte[] recorded(int n) {
        // Each test packet carries 168 bytes from offset 20, concatenated frame by frame, so 24
        // frames give 4032 bytes.
        byte[] b = new byte[n * 168];
        for (int f = 0; f < n; f++) System.arraycopy(device.testPacket(f), 20, b, f * 168, 168);
        return b;
    }

    private List<State.TestPack> packs() {
        // Copies the list under the state's lock, so the caller iterates a snapshot while server
        // threads may still add packs.
        synchronized (server.state()) {
            return new ArrayList<>(server.state().testPacks);
        }
    }

    private static List<String> lines(File f) {
        try {
            // A missing file reads as no lines, so waitFor can poll before the file exists.
            // IOException is rethrown unchecked so the method can be used inside lambdas.
            return f.exists() ? Files.readAllLines(f.toPath()) : Collections.emptyList();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void startTest() {
        page.findViewById(R.id.btn_test).performClick();
    }

    private void waitForReport() {
        // The report toast is recognised by its heart-rate text, which carries the 72 the device
        // was installed with.
        waitFor("report toast", () -> toast() != null && toast().contains("心率72次/分"));
    }

    // Job 1 + empty MAC: the service the application starts attempts nothing until clothing is bound, then connects
    @Test
    public void connectsToBoundClothing() {
        MainTabActivity main = loginFromStart();
        String mac = "0A:1B:2C:3D:4E:5F";
        device = ThumbDevice.install(app, mac, 72);
        runService();
        // With no address stored, after 300 ms no GATT was opened to the device and the
        // application is not connected.
        settle(300);
        assertTrue(shadowOf(adapter().getRemoteDevice(mac)).getBluetoothGatts().isEmpty());
        assertFalse(((BabyApplication) app).isConnect());

        View root = main.getWindow().getDecorView();
        waitFor("card", () -> find(root, "王奶奶") != null);
        View v = find(root, "王奶奶");
        while (v.getId() != R.id.rl_card) v = (View) v.getParent();
        v.performClick();
        EldersDetailInfoActivity a = next(main, EldersDetailInfoActivity.class);
        waitFor("elder screen", () -> a.successView != null && a.basePresenter.selectEquipmentData != null);
        click(a, R.id.rl_bluetooth2);
        // Confirming the binding dialog stores the clothing's address; the connection itself comes
        // later, from the service's timer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("connected by the service's timer", () -> device.isNotifying());
        assertTrue(((BabyApplication) app).isConnect());
        // The first command the device receives after connecting is 0x12.
        assertEquals(0x12, (int) device.commands().get(0));

        // binding other clothing drops this connection; the timer connects to the new address
        ThumbDevice other = ThumbDevice.install(app, "A1:B2:C3:D4:E5:F6", 60);
        waitFor("bound shown", () -> shows(a.findViewById(R.id.rl_bluetooth2), "已绑定"));
        // Binding through rl_bluetooth1 replaces the address, so the old device stops notifying
        // and the new one starts.
        click(a, R.id.rl_bluetooth1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("old clothing dropped", () -> !device.isNotifying());
        waitFor("new clothing connected", () -> other.isNotifying());
    }

    // Job 2 before any clothing is bound: the start signal finds no connection and is dropped; a destroyed service connects no more
    @Test
    public void serviceWithoutOrAfterConnectionStaysQuiet() {
        MainTabActivity main = loginFromStart();
        device = ThumbDevice.install(app, MAC, 72);
        runService();
        openMine(main);
        // btn_test with no connection: the start signal is dropped and nothing connects.
        startTest();
        settle(300);
        assertFalse(((BabyApplication) app).isConnect());

        // Once the service is destroyed, storing an address and waiting 5.5 s opens no GATT, so
        // its timer no longer runs.
        service.destroy();
        SharedPrefsManager.setStringPreference(app, "PREF_BLUETOOTH_MAC", MAC);
        settle(5500);
        assertTrue(shadowOf(adapter().getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());
    }

    // Job 2: btn_test -> live chart -> history chart, stop, upload of the recorded data, report toast
    @Test
    public void heartRateTestUploadsAndShowsReport() {
        connectAndOpenMine();
        startTest();
        LineChart live = chart();
        float[] expected = live(24);
        waitFor("live chart scrolls with the samples", () -> {
            // m is the number of samples the chart has read. The live window is 500 points wide,
            // with the newest on the right, so its last m entries must equal the first m samples.
            // For m = 64, entries 436 to 499 hold samples 0 to 63.
            int m = ChartManager.dataIndex - ChartManager.wrongNum;
            return m >= 10 && Arrays.equals(ys(live, 500 - m, 500), Arrays.copyOf(expected, m));
        });
        waitForReport();
        List<Integer> cmds = device.commands();
        // From the first command 1 onward, the device receives exactly 1 and then 2.
        assertEquals(Arrays.asList(1, 2), cmds.subList(cmds.indexOf(1), cmds.size()));
        LineChart history = chart();
        assertNotSame(live, history);
        // The history chart holds all 24 frames of samples, 1536 values, followed by an entry of
        // -1 at index 1536.
        assertArrayEquals(expected, ys(history, 0, 24 * 64), 0);
        assertEquals(-1, ys(history, 24 * 64, 24 * 64 + 1)[0], 0);
        List<State.TestPack> packs = packs();
        assertEquals(1, packs.size());
        assertArrayEquals(recorded(24), packs.get(0).samples);
        JSONObject b = packs.get(0).body;
        assertEquals("13800000001", b.getString("name"));
        // Age is sent as whole years from the stored birth date to the day the test runs.
        assertEquals(Period.between(LocalDate.of(1982, 6, 15), LocalDate.now()).getYears(), b.getIntValue("age"));
        assertEquals(1, b.getIntValue("sex"));
        assertEquals(176, b.getIntValue("height"));
        assertEquals(72, b.getIntValue("weight"));
        // The stored measurement preference is emptied once the upload succeeds.
        assertEquals("", SharedPrefsManager.getStringPreference(app, "PREF_BLUETOOTH_DATA"));
    }

    // A 25-minute test: the live chart reads all 60000 samples of its buffer and then waits at its end until the test ends
    @Test
    public void liveChartRunsPastFullBuffer() {
        connectAndOpenMine();
        SharedPrefsManager.setIntegerPreference(app, "PREF_INTERVAL", 1200);
        // Frames arrive every millisecond, so the device fills the buffer quickly.
        device.frameMillis = 1;
        startTest();
        LineChart live = chart();
        waitFor("half the buffer", () -> ChartManager.frameIndex >= 469);
        // 938 frames of 64 samples give 60032 samples, enough for the 60000-sample buffer; 469
        // frames is about half of it.
        waitFor("buffer full", () -> ChartManager.frameIndex >= 938);
        // the chart thread's messages, sent at once
        while (ChartManager.dataIndex - ChartManager.wrongNum < 60000) ChartManager.handler.dispatchMessage(new Message());
        // One more step past the end must not move the window further.
        ChartManager.handler.dispatchMessage(new Message());
        float[] window = ys(live, 0, 500);
        // The first 499 entries are the buffer's last samples, indices 59501 to 59999, and the
        // last entry holds 40.
        assertArrayEquals(Arrays.copyOfRange(live(938), 59501, 60000), Arrays.copyOf(window, 499), 0);
        assertEquals(40, window[499], 0);
        waitForReport();
    }

    // Rule: a chunk that starts a new packet drops the unfinished one
    @Test
    public void newPacketHeadMidStreamRestartsParsing() {
        connectAndOpenMine();
        startTest();
        waitFor("first frame", () -> ChartManager.frameIndex == 1);
        // Three truncated packets (40, 100 and 60 bytes, for frames 40 and 41), each cut off by
        // the next packet's head. All must be discarded, so the chart and upload still hold
        // exactly frames 0 to 23.
        device.send(Arrays.copyOf(device.heartPacket(40), 40));
        device.send(Arrays.copyOf(device.testPacket(40), 100));
        device.send(Arrays.copyOf(device.heartPacket(41), 60));
        waitForReport();
        assertArrayEquals(live(24), ys(chart(), 0, 24 * 64), 0);
        assertArrayEquals(recorded(24), packs().get(0).samples);
    }

    // Rule: a failed upload is kept in the failed-data file and sent again before the next upload
    @Test
    public void failedUploadIsSentAgainBeforeTheNext() {
        File failed = new File(FileUtil.DATA_DIR, FileUtil.MAIN_DIR + "/" + FileUtil.FAILED_BLUETOOTH_DATA_FILE);
        // Removes any file left by an earlier run so the line counts below start from zero.
        failed.delete();
        connectAndOpenMine();
        synchronized (server.state()) {
            server.state().waveformDown = true;
        }
        // Clears earlier toasts, so a null toast() below shows that no report appeared for the
        // failed upload.
        ShadowToast.reset();
        startTest();
        waitFor("kept", () -> lines(failed).size() == 1);
        settle(300);
        assertNull(toast());
        // Each kept line is a Base64-encoded JSON request body.
        JSONObject kept = JSON.parseObject(Base64Util.decode(lines(failed).get(0)));
        assertEquals("13800000001", kept.getString("name"));
        synchronized (server.state()) {
            server.state().waveformDown = false;
        }
        startTest();
        waitForReport();
        // The second test sends the kept body as well as its own, so two packs arrive, one with
        // the kept start_time.
        waitFor("both uploads", () -> packs().size() == 2);
        assertTrue(packs().stream().anyMatch(p -> p.startTime.equals(kept.getString("start_time"))));
        for (State.TestPack p : packs()) assertArrayEquals(recorded(24), p.samples);
        // After the resend succeeds the file is emptied, not deleted.
        assertEquals(0, failed.length());
    }

    // Job 3 + finish flag: offline records acked with 0x08, the flagged last one ends the sync, chart and upload
    @Test
    public void offlineRecordsSyncAndUpload() {
        connectAndOpenMine();
        LineChart before = chart();
        device.pushOffline(5);
        waitForToast("数据上传成功");
        assertTrue(ShadowToast.showedToast("同步完成"));
        // Each of the five offline records is acknowledged with command 8.
        assertEquals(5, Collections.frequency(device.commands(), 8));
        LineChart history = chart();
        assertNotSame(before, history);
        // The history chart shows the five heart rates in order, followed by the -1 end entry.
        assertArrayEquals(new float[]{70, 71, 72, 73, 74, -1}, ys(history, 0, 6), 0);
        Map<String, JSONObject> kept;
        synchronized (server.state()) {
            // The server keeps offline records per user name.
            kept = server.state().offline.get("13800000001");
        }
        assertEquals(5, kept.size());
        int hr = 70;
        for (JSONObject r : kept.values()) {
            assertEquals(hr++, r.getIntValue("heartrate"));
            // sbp is 100 plus a quarter of the heart rate with integer division, so 73 gives 118.
            assertEquals(100 + r.getIntValue("heartrate") / 4, r.getIntValue("sbp"));
        }
    }

    // Rule: a measurement ending before the user's age, height and weight are stored sends them as 0
    @Test
    public void unstoredProfileSentAsZero() {
        connectAndOpenMine();
        // commit() writes synchronously, so the keys are gone before the measurement starts.
        app.getSharedPreferences(SharedPrefsManager.PREFS_NAME, 0).edit()
                .remove("PREF_USER_AGE").remove("PREF_USER_HEIGHT").remove("PREF_USER_WEIGHT").commit();
        startTest();
        waitForReport();
        JSONObject b = packs().get(0).body;
        // All three fields are compared in one string, so a failure shows every value.
        assertEquals("0 0 0", b.getIntValue("age") + " " + b.getIntValue("height") + " " + b.getIntValue("weight"));
    }

    // Rule: the report still shows when the user has left the screen before it arrives
    @Test
    public void reportShowsAfterLeaving() {
        connectAndOpenMine();
        startTest();
        LineChart live = chart();
        // The measurement has ended once the live chart has been replaced; the screen is closed
        // before the report arrives.
        waitFor("measurement ended", () -> chart() != live);
        close(main);
        waitForReport();
    }

    // Rule: a second offline sync charts and uploads only its own records
    @Test
    public void secondOfflineSyncStartsAfresh() {
        connectAndOpenMine();
        device.pushOffline(5);
        waitForToast("数据上传成功");
        ShadowToast.reset();
        device.pushOffline(5);
        waitForToast("数据上传成功");
        // The chart after the second sync holds only that sync's five values and the end entry,
        // not ten.
        assertArrayEquals(new float[]{70, 71, 72, 73, 74, -1}, ys(chart(), 0, 6), 0);
    }

    // Job 4: HeadHealthItem, started by Intent, draws today's heart rate of its IMEI; the home header's copy stays hidden
    @Test
    public void headHealthItemDrawsTodaysHeartRate() throws Exception {
        MainTabActivity main = loginFromStart();
        waitFor("home header", () -> main.findViewById(R.id.hear_Line_Chart1) != null && main.findViewById(R.id.hear_Line_Chart1).isShown());
        // The home header's chart is shown, while its lineChart copy stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.lineChart).getVisibility());
        HeadHealthItem a = launch(HeadHealthItem.class);
        LineChart c = view(a, R.id.lineChart);
        waitFor("chart data", () -> c.getLineData() != null);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Queries the server directly with the form fields the item sends for today's date, to get
        // the expected points.
        Request r = new Request.Builder().url(server.url() + "/app/health/selecthealth").post(new FormBody.Builder()
                .add("imei", "861234567890123").add("service", "day").add("timedata", today).build()).build();
        JSONArray points = JSON.parseObject(new OkHttpClient().newCall(r).execute().body().string())
                .getJSONObject("data").getJSONArray("chartData");
        float[] y = new float[points.size()];
        // The expected value of each point is the first element of its value array.
        for (int i = 0; i < y.length; i++) y[i] = points.getJSONObject(i).getJSONArray("value").getFloatValue(0);
        assertTrue(y.length > 0);
        assertArrayEquals(y, ys(c, 0, c.getLineData().getDataSetByIndex(0).getEntryCount()), 0);
        // The chart must be visible and have a laid-out height, not merely hold data.
        assertTrue(c.isShown() && c.getHeight() > 0);
    }
}
