/*
 * Shows one of three health measures as a line chart, with a latest-value readout and a detail
 * grid, chosen by the "type" intent extra. The activity only builds requests. initData asks the
 * presenter for today's day-axis data, the radio group switches between day, week and month
 * requests, and the date picker asks again for a single day. Results come back through
 * showChartDoubleDataView (two series with an mmHg readout), showChartDataView (one series) and
 * showChartDetailView (the grid). Every request reads the same state: IMEI, currType and the date
 * text kept in tv_date.
 */
package com.ixredex.user.modules.charts.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.view.datepicker.CustomDatePickerDialog;
import com.ixredex.user.modules.charts.adapter.ChartDetailGridViewAdapter;
import com.ixredex.user.modules.charts.bean.ChartDetail;
import com.ixredex.user.modules.charts.constant.ChartsConfig;
import com.ixredex.user.modules.charts.contract.LineChartContract;
import com.ixredex.user.modules.charts.presenter.LineChartPresenter;
import com.ixredex.user.modules.charts.utils.LineChartManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 心率 血压 HRV(心率变异性)图表;
 */
public class LineChartActivity extends BaseCommonActivity<LineChartContract.IBloodpressureChartView, LineChartPresenter>
        implements LineChartContract.IBloodpressureChartView {
    private LineChart mLineChart;
    private GridView gridView;
    private TextView tv_value;
    private RadioGroup rg_time_picker;
    private LinearLayout ll_date;
    private TextView tv_date;
    private TextView tv_name;//心率/血压/HRV
    /**
     * Value of the "IMEI" intent extra, passed unchanged as the first argument of every presenter
     * request.
     */
    private String IMEI;
    /**
     * Chart type from the "type" intent extra, compared against the ChartsConfig constants to pick
     * the title, icon, unit and presenter method.
     */
    private String currType;
    private ImageView iv_icon_heart;
    /**
     * Created on the first non-null detail list and reused afterwards, so the GridView keeps a
     * single adapter.
     */
    private ChartDetailGridViewAdapter adapter;

    @Override
    public void firstInit() {
        IMEI = getIntent().getStringExtra("IMEI");
        // currType must be non-null before initTitleView, initData or any listener runs, because
        // each of them calls equals on it.
        currType = getIntent().getStringExtra("type");
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_bloodpressure_chart;
    }

    @NonNull
    @Override
    protected LineChartPresenter createPresenter() {
        return new LineChartPresenter(this);
    }

    @Override
    public void initTitleView() {
        // A type that matches none of the three constants leaves the title unset here, and in
        // initData it also sends no request.
        if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
            setTitleText(getString(R.string.blood_pressure));
        } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
            setTitleText(getString(R.string.heart_rate));
        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
            setTitleText(getString(R.string.hrv));
        }
    }

    @Override
    public void initView(View successView) {
        mLineChart = successView.findViewById(R.id.lineChart);
        gridView = successView.findViewById(R.id.gridView);
        tv_value = successView.findViewById(R.id.tv_value);
        rg_time_picker = successView.findViewById(R.id.rg_time_picker);
        ll_date = successView.findViewById(R.id.ll_date);
        tv_date = successView.findViewById(R.id.tv_date);
        tv_name = successView.findViewById(R.id.tv_name);
        iv_icon_heart = successView.findViewById(R.id.iv_icon_heart);
    }

    @Override
    public void initData() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get the month number used in the
        // request string.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        // Pads month and day to two digits, so month 3 and day 5 produce "-03-05" after the year,
        // matching the yyyy-MM-dd shape built in onDateSelected.
        String currDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        // tv_date is the stored day for day mode: the rb_day branch and the date picker both read
        // the request date back from this text.
        tv_date.setText(currDate);
        //请求数据
        if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
            // Each branch pairs one presenter call with the matching "latest" label and icon, so
            // the header shows the same measure as the chart.
            basePresenter.loadDataBloodPressure(IMEI, ChartsConfig.X_AXIS_DAY, currDate);
            tv_name.setText(getString(R.string.blood_pressure_latest));
            iv_icon_heart.setImageResource(R.drawable.icon_health_blood_pressure);
        } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
            basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_DAY, currDate);
            tv_name.setText(getString(R.string.heart_rate_latest));
            iv_icon_heart.setImageResource(R.drawable.icon_health_heart_rate);
        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
            basePresenter.loadDataHRV(IMEI, ChartsConfig.X_AXIS_DAY, currDate);
            tv_name.setText(getString(R.string.hrv_latest));
            iv_icon_heart.setImageResource(R.drawable.icon_health_hrv);
        }
    }

    @Override
    public void initListener() {
        // Clicks registered with this activity reach onClick(View, int), which dispatches on the
        // view id.
        ll_date.setOnClickListener(this);
        // RadioGroup选中状态改变监听事件
        rg_time_picker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        // Day mode shows the date row again and requests the date still in
                        // tv_date, so a date picked earlier is kept across mode switches.
                        ll_date.setVisibility(View.VISIBLE);
                        if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
                            basePresenter.loadDataBloodPressure(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
                            basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
                            basePresenter.loadDataHRV(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                        }
                        break;
                    case R.id.rb_week:
                        // Week mode hides the date row and sends an empty date string, leaving the
                        // range choice to the presenter.
                        ll_date.setVisibility(View.INVISIBLE);
                        if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
                            basePresenter.loadDataBloodPressure(IMEI, ChartsConfig.X_AXIS_WEEK, "");
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
                            basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_WEEK, "");
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
                            basePresenter.loadDataHRV(IMEI, ChartsConfig.X_AXIS_WEEK, "");
                        }
                        break;
                    case R.id.rb_month:
                        ll_date.setVisibility(View.INVISIBLE);
                        // Month mode always uses the current clock month, not the date in tv_date.
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        // The "00" pattern pads the month, so month 7 becomes "07" and the request
                        // date reads "YYYY-07".
                        DecimalFormat df = new DecimalFormat("00");
                        String monthStr = df.format(month);
                        if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
                            basePresenter.loadDataBloodPressure(IMEI, ChartsConfig.X_AXIS_MONTH, year + "-" + monthStr);
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
                            basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_MONTH, year + "-" + monthStr);
                        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
                            basePresenter.loadDataHRV(IMEI, ChartsConfig.X_AXIS_MONTH, year + "-" + monthStr);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.ll_date:
                CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(LineChartActivity.this,
                        new CustomDatePickerDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is padded as the dialog gives it, with no one added
                                // as there is for Calendar.MONTH in initData.
                                String date = year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                                tv_date.setText(date);
                                if (currType.equals(ChartsConfig.CHART_TYPE_BLOODPRESSURE)) {
                                    // A picked date always triggers a day-axis request, since the
                                    // date row is shown only in day mode.
                                    basePresenter.loadDataBloodPressure(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                                } else if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
                                    basePresenter.loadDataHeartRate(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                                } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
                                    basePresenter.loadDataHRV(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                                }
                            }
                        }, getString(R.string.option_date));
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showChartDoubleDataView(ArrayList<Entry> values1, ArrayList<Entry> values2, String DATESTYLE) {
        LineData lineData = LineChartManager.initDoubleLineChart(this, mLineChart, values1, values2);
        LineChartManager.initDataStyle(mLineChart, lineData, this, DATESTYLE);
        // Both series must be non-empty, because the readout takes the last entry of each;
        // otherwise the readout is cleared.
        if (values1.size() > 0 && values2.size() > 0) {
            // The int casts truncate, so last values 120.7 and 80.2 display as "120/80mmHg".
            tv_value.setText((int) values1.get(values1.size() - 1).getY() + "/" + (int) values2.get(values2.size() - 1).getY() + "mmHg");
        } else {
            tv_value.setText("");
        }
    }

    @Override
    public void showChartDataView(ArrayList<Entry> values, String DATE_TYPE) {
        LineData lineData = LineChartManager.initSingleLineChart(this, mLineChart, values);
        LineChartManager.initDataStyle(mLineChart, lineData, this, DATE_TYPE);
        // Starts with the heart-rate unit, so any type other than HRV, including unmatched ones,
        // shows "次/分".
        String unit = "次/分";
        if (currType.equals(ChartsConfig.CHART_TYPE_HEARTRATE)) {
            unit = "次/分";
        } else if (currType.equals(ChartsConfig.CHART_TYPE_HRV)) {
            unit = "ms";
        }
        if (values.size() > 0) {
            // Shows the last entry's Y truncated to an int, so 72.9 with the heart-rate unit reads
            // "72次/分".
            tv_value.setText((int) values.get(values.size() - 1).getY() + unit);
        } else {
            tv_value.setText("");
        }
    }

    @Override
    public void showChartDetailView(List<ChartDetail> details) {
        // A null list is ignored, leaving the grid with whatever it showed before.
        if (details != null) {
            if (adapter == null) {
                adapter = new ChartDetailGridViewAdapter(this, details);
                gridView.setAdapter(adapter);
            } else {
                adapter.setNewData(details);
            }
        }
    }
}
