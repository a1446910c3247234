/*
 * Shows step counts as a bar chart, with a latest-value readout and a detail grid, over a chosen
 * day, the current week or the current month. initData asks the presenter for today's day-axis
 * data, and the radio group and date picker send the follow-up requests. Results come back through
 * showChartDataView for the bars and showChartDetailView for the grid. Every request reads the
 * same state: IMEI and the date text kept in tv_date.
 */
package com.ixredex.user.modules.charts.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.view.datepicker.CustomDatePickerDialog;
import com.ixredex.user.common.view.widget.MyGridView;
import com.ixredex.user.modules.charts.adapter.ChartDetailGridViewAdapter;
import com.ixredex.user.modules.charts.bean.ChartDetail;
import com.ixredex.user.modules.charts.constant.ChartsConfig;
import com.ixredex.user.modules.charts.contract.StepChartContract;
import com.ixredex.user.modules.charts.presenter.StepChartPresenter;
import com.ixredex.user.modules.charts.utils.BarChartManger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 步数的柱状图
 */

public class StepChartActivity extends BaseCommonActivity<StepChartContract.IStepChartView, StepChartPresenter>
        implements StepChartContract.IStepChartView {
    private BarChart mBarChart;
    private LinearLayout ll_date;
    private TextView tv_date;
    private RadioGroup rg_time_picker;
    private TextView tv_latest_data;
    private TextView tv_latest_data_unit;
    private TextView tv_name;
    private ImageView iv_icon;
    /**
     * Value of the "IMEI" intent extra, passed unchanged as the first argument of every step
     * request.
     */
    private String IMEI;
    private MyGridView gridView;
    /**
     * Created on the first non-null detail list and reused afterwards through setNewData.
     */
    private ChartDetailGridViewAdapter adapter;

    @Override
    public void firstInit() {
        IMEI = getIntent().getStringExtra("IMEI");
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_step_chart;
    }

    @NonNull
    @Override
    protected StepChartPresenter createPresenter() {
        return new StepChartPresenter(this);
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.step_num));
    }

    @Override
    public void initView(View successView) {
        mBarChart = successView.findViewById(R.id.barChart);
        ll_date = successView.findViewById(R.id.ll_date);
        tv_date = successView.findViewById(R.id.tv_date);
        rg_time_picker = successView.findViewById(R.id.rg_time_picker);
        tv_latest_data = successView.findViewById(R.id.tv_latest_data);
        tv_latest_data_unit = successView.findViewById(R.id.tv_latest_data_unit);
        tv_name = successView.findViewById(R.id.tv_name);
        iv_icon = successView.findViewById(R.id.iv_icon);
        gridView = successView.findViewById(R.id.gridView);
    }

    @Override
    public void initData() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the added one.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        // Builds a yyyy-MM-dd string with two-digit month and day, so month 3 and day 5 give
        // "-03-05"; this text in tv_date is later reused as the day-mode request date.
        String currDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        tv_date.setText(currDate);
        basePresenter.loadDataStepNum(IMEI, ChartsConfig.X_AXIS_DAY, currDate);
    }

    @Override
    public void initListener() {
        ll_date.setOnClickListener(this);
        // RadioGroup选中状态改变监听事件
        rg_time_picker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        ll_date.setVisibility(View.VISIBLE);
                        // Requests the date held in tv_date, so switching back to day mode keeps
                        // any date picked earlier.
                        basePresenter.loadDataStepNum(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                        break;
                    case R.id.rb_week:
                        ll_date.setVisibility(View.INVISIBLE);
                        // Week requests carry an empty date string and hide the date row.
                        basePresenter.loadDataStepNum(IMEI, ChartsConfig.X_AXIS_WEEK, "");
                        break;
                    case R.id.rb_month:
                        ll_date.setVisibility(View.INVISIBLE);//隐藏选日期选项
                        // Month mode takes year and month from the current clock, ignoring
                        // tv_date.
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        DecimalFormat df = new DecimalFormat("00");
                        // DecimalFormat("00") turns month 7 into "07", giving a request date of
                        // "YYYY-07".
                        String monthStr = df.format(month);
                        basePresenter.loadDataStepNum(IMEI, ChartsConfig.X_AXIS_MONTH, year + "-" + monthStr);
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
                CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(StepChartActivity.this,
                        new CustomDatePickerDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                                // The dialog's monthOfYear is padded as given, with no one added
                                // as there is for Calendar.MONTH.
                                String date = year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                                tv_date.setText(date);
                                // A picked date always reloads day-axis data, matching the date
                                // row being visible only in day mode.
                                basePresenter.loadDataStepNum(IMEI, ChartsConfig.X_AXIS_DAY, tv_date.getText().toString());
                            }
                        }, getString(R.string.option_date));
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showChartDataView(ArrayList<BarEntry> values, ArrayList<String> xAxisValue, String DATE_TYPE) {
        // The chart manager builds the bar data first, then initDataStyle applies the x-axis
        // labels and styling for the given date type.
        BarData barData = BarChartManger.initSingleBarChart(this, mBarChart, values);
        BarChartManger.initDataStyle(mBarChart, barData, xAxisValue, this, DATE_TYPE);
        if (values.size() > 0) {
            // Shows the last bar's value truncated to an int, so 8432.6 reads "8432"; an empty
            // list clears the text.
            tv_latest_data.setText(((int) values.get(values.size() - 1).getY()) + "");
        } else {
            tv_latest_data.setText("");
        }
        // Unit, label and icon are set again on every result, so they are right even before the
        // first data arrives only if the layout sets them.
        tv_latest_data_unit.setText("步");
        tv_name.setText(getString(R.string.step_num));
        iv_icon.setImageResource(R.drawable.icon_health_step_num);
    }

    @Override
    public void showChartDetailView(List<ChartDetail> details) {
        // A null list is ignored, so the grid keeps its previous contents.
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
