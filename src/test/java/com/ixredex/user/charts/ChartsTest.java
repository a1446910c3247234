/*
 * Checks the health chart screens of the elder with IMEI 861234567890123: line charts for heart
 * rate, blood pressure and HRV, and a bar chart for steps. Each screen is opened from its row in
 * the home page's health list. The test then posts the chart query to the test server itself and
 * compares the answer with what the screen draws: entries, x-axis labels, latest value and the
 * three-cell detail grid. Readings depend on the current time, so guard runs before every tap that
 * makes the app load, keeping the app's load and the direct query in the same half-hour slot.
 * assertLines and assertBars first wait until the chart holds the expected period's data, then
 * assert entry by entry.
 */
package com.ixredex.user.charts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.modules.charts.ui.LineChartActivity;
import com.ixredex.user.modules.charts.ui.MyMarkerView;
import com.ixredex.user.modules.charts.ui.StepChartActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChartsTest extends AppTestBase {
    static final String IMEI = "861234567890123";
    /**
     * Logs in lazily on the first fromRow call, so the later calls in one test reuse the same home
     * page.
     */
    MainTabActivity main;

    /** Logs in (once) and taps 王奶奶's health row with this name. */
    <T extends Activity> T fromRow(String name, Class<T> cls) {
        if (main == null) main = loginFromStart();
        // A one-element array lets the waitFor lambda hand the found row back, since a lambda can
        // only capture effectively final locals.
        View[] row = new View[1];
        waitFor("row " + name, () -> (row[0] = row(name)) != null);
        guard();
        row[0].findViewById(R.id.rl_root).performClick();
        return next(main, cls);
    }

    /** Waits out the last 20 s before a reading slot (:00/:30), so that the app and the stand-in's answer see the same readings. */
    static void guard() {
        // 1800000 ms is 30 minutes. At 29:50 past the slot, the remainder is 29:50 and left is
        // 10000 ms, which is under 20000, so the test sleeps 11000 ms and wakes just after the
        // slot turns.
        long left = 1800000 - System.currentTimeMillis() % 1800000;
        if (left < 20000) settle(left + 1000);
    }

    static void tap(Activity a, int id) {
        guard();
        click(a, id);
    }

    /**
     * Builds and binds a fresh view holder for each type-0 position and reads its tv_name, so a
     * row is found whether or not it is on screen. The returned view is detached, but binding has
     * set its click listener. It returns null while the list or its adapter is not there yet,
     * which makes the waitFor in fromRow poll again.
     */
    View row(String name) {
        RecyclerView rv = main.findViewById(R.id.rlv_health_list);
        RecyclerView.Adapter a = rv == null ? null : rv.getAdapter();
        for (int p = 0; a != null && p < a.getItemCount(); p++) {
            if (a.getItemViewType(p) != 0) continue;
            RecyclerView.ViewHolder vh = a.createViewHolder(rv, 0);
            a.bindViewHolder(vh, p);
            if (name.equals(((TextView) vh.itemView.findViewById(R.id.tv_name)).getText().toString())) return vh.itemView;
        }
        return null;
    }

    /** The server stand-in's own answer to the chart query (data part). */
    JSONObject answer(String path, String service, String timedata) throws IOException {
        // Posts imei, service and timedata as a form to /app/health/<path>. service is "day",
        // "week" or "month".
        FormBody body = new FormBody.Builder().add("imei", IMEI).add("service", service).add("timedata", timedata).build();
        Request r = new Request.Builder().url(server.url() + "/app/health/" + path).post(body).build();
        // Returns only the "data" object. A body that is not JSON makes this fail.
        return JSON.parseObject(new OkHttpClient().newCall(r).execute().body().string()).getJSONObject("data");
    }

    /**
     * The local date daysAgo days back in yyyy-MM-dd form. Its first seven characters give the
     * yyyy-MM month that month queries use.
     */
    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId();
    }

    /** True when the label is the pattern's text of a time within the x value's float rounding (about a minute). */
    static boolean near(String label, String pattern, long t) {
        // Chart x values are floats, and epoch milliseconds near 2^40 have a float spacing of 2^17
        // = 131072 ms. Rounding can therefore move a time by up to 65536 ms, so the check tries
        // every offset from -66 s to +66 s in 1 s steps.
        for (long d = -66000; d <= 66000; d += 1000) {
            if (label.equals(new SimpleDateFormat(pattern).format(new Date(t + d)))) return true;
        }
        return false;
    }

    static boolean showing(LineChart c, JSONArray pts) {
        ILineDataSet s = c.getData() == null ? null : c.getData().getDataSetByIndex(0);
        // Comparing both the entry count and the first x value keeps this false while the chart
        // still shows a previous period.
        return s != null && s.getEntryCount() == pts.size() && s.getEntryForIndex(0).getX() == (float) pts.getJSONObject(0).getLongValue("createtime");
    }

    /** Waits for the line chart to show the answer, then checks its lines, x labels, latest value and detail grid. */
    static void assertLines(LineChartActivity a, JSONObject data, String service, String unit) {
        LineChart c = view(a, R.id.lineChart);
        JSONArray pts = data.getJSONArray("chartData");
        waitFor(service + " chart", () -> showing(c, pts));
        // The number of lines is the length of the first point's value array. A value array of two
        // numbers means two data sets.
        int lines = pts.getJSONObject(0).getJSONArray("value").size();
        assertEquals(lines, c.getData().getDataSetCount());
        IAxisValueFormatter f = c.getXAxis().getValueFormatter();
        StringBuilder latest = new StringBuilder();
        for (int k = 0; k < lines; k++) {
            ILineDataSet s = c.getData().getDataSetByIndex(k);
            for (int i = 0; i < pts.size(); i++) {
                Entry e = s.getEntryForIndex(i);
                JSONObject p = pts.getJSONObject(i);
                // Exact float comparison: a delta of 0 requires each y to equal the JSON value as
                // a float.
                assertEquals(p.getJSONArray("value").getFloatValue(k), e.getY(), 0f);
                String label = f.getFormattedValue(e.getX(), c.getXAxis());
                // Day views label times as HH:mm; week and month views label them as yyyy-MM-dd.
                assertTrue(label, near(label, service.equals("day") ? "HH:mm" : "yyyy-MM-dd", p.getLongValue("createtime")));
            }
            // Joins the last point's values, as ints, with "/". With the unit appended, [120, 80]
            // and "mmHg" must read "120/80mmHg".
            latest.append(k == 0 ? "" : "/").append(pts.getJSONObject(pts.size() - 1).getJSONArray("value").getIntValue(k));
        }
        assertEquals(latest + unit, text(a, R.id.tv_value));
        assertGrid((GridView) view(a, R.id.gridView), data.getJSONArray("detail"));
    }

    static void assertGrid(GridView g, JSONArray detail) {
        ListAdapter ad = g.getAdapter();
        // The detail array must hold exactly three entries, and the grid one cell per entry.
        assertEquals(3, detail.size());
        assertEquals(detail.size(), ad.getCount());
        for (int i = 0; i < detail.size(); i++) {
            // Passing a null convertView makes the adapter build a new cell for each position.
            View v = ad.getView(i, null, g);
            assertEquals(detail.getJSONObject(i).getString("name"), ((TextView) v.findViewById(R.id.tv_detail_name)).getText().toString());
            assertEquals(detail.getJSONObject(i).getString("value"), ((TextView) v.findViewById(R.id.tv_detail_value)).getText().toString());
        }
    }

    // Job 1: each health row opens its line chart: title, icon, label, lines, x labels, latest value, marker, details
    @Test
    public void lineChartsPerType() throws IOException {
        // Each triple is the row's name, the server path and the unit. The titles, labels and
        // icons arrays follow the same order.
        String[][] types = {{"心率", "selecthealth", "次/分"}, {"血压", "bloodpressure", "mmHg"}, {"心率变异性", "selectHrv", "ms"}};
        int[] titles = {R.string.heart_rate, R.string.blood_pressure, R.string.hrv};
        int[] labels = {R.string.heart_rate_latest, R.string.blood_pressure_latest, R.string.hrv_latest};
        int[] icons = {R.drawable.icon_health_heart_rate, R.drawable.icon_health_blood_pressure, R.drawable.icon_health_hrv};
        for (int t = 0; t < types.length; t++) {
            LineChartActivity a = fromRow(types[t][0], LineChartActivity.class);
            waitFor("chart page", () -> a.successView != null);
            assertEquals(a.getString(titles[t]), text(a, R.id.title_text_id));
            assertEquals(a.getString(labels[t]), text(a, R.id.tv_name));
            assertEquals(icons[t], icon(a, R.id.iv_icon_heart));
            assertEquals(day(0), text(a, R.id.tv_date));
            JSONObject data = answer(types[t][1], "day", day(0));
            assertLines(a, data, "day", types[t][2]);
            LineChart c = view(a, R.id.lineChart);
            // The chart is laid out and drawn into an 800x400 bitmap first, so it has the sizes
            // that touch handling uses.
            c.layout(0, 0, 800, 400);
            c.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
            // An ACTION_UP at x 799, the right edge, half way down. The marker checked next must
            // then show the latest value.
            c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 799, 200, 0));
            MyMarkerView marker = (MyMarkerView) c.getMarker();
            // The split cuts the latest text at its first "/", lower-case letter or "次". "72次/分"
            // gives "72" and "120/80mmHg" gives "120".
            assertEquals(text(a, R.id.tv_value).split("[/a-z次]")[0], ((TextView) marker.findViewById(R.id.tv_marker)).getText().toString());
        }
    }

    // Job 2: the day, week and month tabs reload the chart with that period
    @Test
    public void switchPeriods() throws IOException {
        server.state().device(IMEI).profile.put("days", 40);
        LineChartActivity a = fromRow("心率", LineChartActivity.class);
        waitFor("chart page", () -> a.successView != null);
        assertLines(a, answer("selecthealth", "day", day(0)), "day", "次/分");
        tap(a, R.id.rb_week);
        // The date row is hidden (INVISIBLE) in the week view. The week query sends an empty
        // timedata, and the month query sends yyyy-MM.
        assertEquals(View.INVISIBLE, view(a, R.id.ll_date).getVisibility());
        assertLines(a, answer("selecthealth", "week", ""), "week", "次/分");
        tap(a, R.id.rb_month);
        assertLines(a, answer("selecthealth", "month", day(0).substring(0, 7)), "month", "次/分");
        tap(a, R.id.rb_day);
        assertEquals(View.VISIBLE, view(a, R.id.ll_date).getVisibility());
        assertLines(a, answer("selecthealth", "day", day(0)), "day", "次/分");
    }

    // Rule: a day picked in the date picker is shown and loaded, and the day tab keeps it
    @Test
    public void pickDay() throws Exception {
        LineChartActivity a = fromRow("血压", LineChartActivity.class);
        waitFor("chart page", () -> a.successView != null);
        assertLines(a, answer("bloodpressure", "day", day(0)), "day", "mmHg");
        tap(a, R.id.ll_date);
        // The picker is a fragment tagged "Datepickerdialog" on the activity's framework
        // FragmentManager, and it shows up only after the tap is handled.
        waitFor("date picker", () -> a.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(shows(dpd.getDialog().getWindow().getDecorView(), a.getString(R.string.option_date)));
        String[] ymd = day(2).split("-");
        // The picker's months count from zero, so month "05" is passed as 4.
        dpd.onDayOfMonthSelected(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals(day(2), text(a, R.id.tv_date));
        JSONObject picked = answer("bloodpressure", "day", day(2));
        assertLines(a, picked, "day", "mmHg");
        tap(a, R.id.rb_week);
        assertLines(a, answer("bloodpressure", "week", ""), "week", "mmHg");
        tap(a, R.id.rb_day);
        // Back on the day tab, the page must reload the picked day and not today, so the answer
        // saved in picked is compared again.
        assertLines(a, picked, "day", "mmHg");
    }

    /** Waits for the bars of the answer, then checks each bar's value and its own period's label. */
    static void assertBars(StepChartActivity a, JSONObject data, String service) {
        BarChart c = view(a, R.id.barChart);
        JSONArray pts = data.getJSONArray("chartData");
        // The wait checks the first label as well as the count, because the count alone can match
        // the period shown before the tap.
        waitFor(service + " bars", () -> c.getData() != null && c.getData().getDataSetByIndex(0).getEntryCount() == pts.size()
                && c.getXAxis().getValueFormatter().getFormattedValue(0, c.getXAxis()).equals(label(pts.getJSONObject(0).getLongValue("createtime"), service)));
        IBarDataSet s = c.getData().getDataSetByIndex(0);
        IAxisValueFormatter f = c.getXAxis().getValueFormatter();
        for (int i = 0; i < pts.size(); i++) {
            JSONObject p = pts.getJSONObject(i);
            assertEquals(p.getJSONArray("value").getFloatValue(0), s.getEntryForIndex(i).getY(), 0f);
            assertEquals(label(p.getLongValue("createtime"), service), f.getFormattedValue(s.getEntryForIndex(i).getX(), c.getXAxis()));
        }
        // The latest bar value is shown as a bare int; "步" is in a separate view checked below.
        assertEquals(pts.getJSONObject(pts.size() - 1).getJSONArray("value").getIntValue(0) + "", text(a, R.id.tv_latest_data));
        assertGrid((GridView) view(a, R.id.gridView), data.getJSONArray("detail"));
    }

    static String label(long t, String service) {
        // Date.getYear counts from 1900 on both sides, so the comparison still tells whether t
        // falls in the current year.
        boolean thisYear = new Date(t).getYear() == new Date().getYear();
        // Day bars are labelled HH:mm. Other bars are labelled MM/dd in the current year and
        // yyyy/MM/dd otherwise.
        return new SimpleDateFormat(service.equals("day") ? "HH:mm" : thisYear ? "MM/dd" : "yyyy/MM/dd").format(new Date(t));
    }

    // Job 3: the step chart: bars per hour with their labels, the latest count with 步, details; week and month bars per day
    @Test
    public void stepChart() throws IOException {
        server.state().device(IMEI).profile.put("days", 40);
        StepChartActivity a = fromRow("今日步数", StepChartActivity.class);
        waitFor("chart page", () -> a.successView != null);
        assertBars(a, answer("selectStepWhen", "day", day(0)), "day");
        assertEquals(a.getString(R.string.step_num), text(a, R.id.title_text_id));
        assertEquals(a.getString(R.string.step_num), text(a, R.id.tv_name));
        assertEquals("步", text(a, R.id.tv_latest_data_unit));
        assertEquals(R.drawable.icon_health_step_num, icon(a, R.id.iv_icon));
        tap(a, R.id.rb_week);
        assertBars(a, answer("selectStepWhen", "week", ""), "week");
        tap(a, R.id.rb_month);
        assertBars(a, answer("selectStepWhen", "month", day(0).substring(0, 7)), "month");
    }
}
