/*
 * Activity that shows one day of data in a LineChart. initTitleView finds the chart view, initData
 * formats today's date and asks the LineChartPresenter for day-axis heart rate data for a fixed
 * IMEI string, and the show methods turn the entry lists they receive into single or double line
 * data and style it for the given date type. Both show methods draw into mLineChart, so
 * initTitleView must have run before any data arrives. Chart detail lists are accepted but not
 * displayed.
 */
package com.ixredex.user.Waveform;

import android.support.annotation.NonNull;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.modules.charts.bean.ChartDetail;
import com.ixredex.user.modules.charts.constant.ChartsConfig;
import com.ixredex.user.modules.charts.contract.LineChartContract;
import com.ixredex.user.modules.charts.presenter.LineChartPresenter;
import com.ixredex.user.modules.charts.utils.LineChartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HeadHealthItem extends BaseActivity<LineChartContract.IBloodpressureChartView, LineChartPresenter>
        implements LineChartContract.IBloodpressureChartView {

    private LineChart mLineChart;

    /**
     * The IMEI is fixed in this field and has no setter, so every instance requests data for the
     * same device string.
     */
    private String IMEI = "861234567890123";

    @NonNull
    @Override
    protected LineChartPresenter createPresenter() {
        // The presenter receives this activity as its view.
        return new LineChartPresenter(this);
    }

    @Override
    public void initTitleView() {
        mLineChart = findViewById(R.id.lineChart);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_health_head;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // Calendar.MONTH is zero-based, hence the + 1; month and day below 10 get a leading zero,
        // so month 3 and day 7 become "03" and "07", giving a year-month-day string.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_DAY, date);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * @param yValues   Y轴坐标值
     * @param yNewsData New-Y轴坐标值
     */
    @Override
    public void showChartDoubleDataView(ArrayList<Entry> yValues, ArrayList<Entry> yNewsData, String DATE_TYPE) {
        // The two entry lists become one LineData holding two lines; initDataStyle then applies
        // the styling for DATE_TYPE to the chart.
        LineData data = LineChartManager.initDoubleLineChart(this, mLineChart, yValues, yNewsData);
        LineChartManager.initDataStyle(mLineChart, data, this, DATE_TYPE);
    }

    @Override
    public void showChartDataView(ArrayList<Entry> yValues, String DATE_TYPE) {
        // The single-list case builds one line, then goes through the same initDataStyle step as
        // the double case.
        LineData data = LineChartManager.initSingleLineChart(this, mLineChart, yValues);
        LineChartManager.initDataStyle(mLineChart, data, this, DATE_TYPE);
    }

    @Override
    public void showChartDetailView(List<ChartDetail> dataList) {

    }
}
