/*
 * Builds and styles a single-series MPAndroidChart bar chart and formats timestamps into period
 * labels. initSingleBarChart turns the entries into a BarData, reusing the chart's first data set
 * when one exists so its styling survives a refresh. initDataStyle then sets up the axes, marker
 * and zoom, attaches that BarData and pre-zooms long series horizontally. The BarData from the
 * first method is not shown until it is passed to initDataStyle.
 */
package com.ixredex.user.modules.charts.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.modules.charts.constant.ChartsConfig;
import com.ixredex.user.modules.charts.ui.MyMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BarChartManger {

    public static BarData initSingleBarChart(Context mContext, BarChart mBarChart, ArrayList<BarEntry> values) {
        BarDataSet set1;
        // Reuse path: swapping the values of data set 0 keeps the colour and value-label settings
        // it already has, while any further sets are dropped because the new BarData wraps set1
        // alone.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
        } else {
            set1 = new BarDataSet(values, "");
            set1.setColors(new int[]{ContextCompat.getColor(mContext, R.color.main_color)});
            set1.setDrawValues(false);
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData barData = new BarData(dataSets);
        // Bar width is in x-axis units, so with one bar per integer x a width of 0.6 leaves a 0.4
        // gap between neighbouring bars.
        barData.setBarWidth(0.6f);
        return barData;
    }

    public static void initDataStyle(BarChart mBarChart, BarData barData, ArrayList<String> xAxisValue, Context mContext, String unit) {
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(4);

        xAxis.setValueFormatter(new MyIAxisValueFormatter(mContext, unit));
        // With the index formatter below, bar x = i shows xAxisValue[i]; x starts at 0, so the
        // axis starts half a slot before it.
        xAxis.setAxisMinimum(-0.5f);


        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));
        xAxis.setTextSize(10f);

        mBarChart.getAxisLeft().setEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);

        mBarChart.setScaleEnabled(true);
        mBarChart.setDoubleTapToZoomEnabled(true);
        mBarChart.setNoDataText("No Data");

        mBarChart.getAxisLeft().setDrawGridLines(false);

        mBarChart.getLegend().setEnabled(false);


        MyMarkerView mv = new MyMarkerView(mContext);
        mv.setChartView(mBarChart);
        mBarChart.setMarker(mv);


        mBarChart.setData(barData);
        mBarChart.setFitBars(true);
        mBarChart.invalidate();

        Matrix mMatrix = new Matrix();
        // Only series longer than BARCHART_MAX_COUNT are pre-zoomed, after the data is set and
        // invalidated above. If the count is three times the maximum, X is scaled by 3, so about a
        // third of the bars is visible and the rest is reached by dragging. The float cast keeps a
        // ratio such as 1.5 from truncating to 1.
        if (barData.getEntryCount() > ChartsConfig.BARCHART_MAX_COUNT) {
            // scale X by the ratio of entry count to the maximum visible count
            mMatrix.postScale((float) barData.getEntryCount() / ChartsConfig.BARCHART_MAX_COUNT, 1f);
            // refresh applies the matrix without invalidating; the animateY that follows redraws
            // the chart, and it runs only in this zoomed case.
            mBarChart.getViewPortHandler().refresh(mMatrix, mBarChart, false);
            mBarChart.animateY(ChartsConfig.BARCHART_ANIMATE_Y);
        }
    }

    public static String getFormattedXValue(long createTime, String unit) {

        // unit must be non-null. Day uses the hour pattern resource, week and month share one
        // rule, and any other unit falls through to the year pattern.
        if (unit.equals(ChartsConfig.X_AXIS_DAY)) {
            return StringUtils.formatData(UIUtils.getString(R.string.hourFormat), createTime);
        } else {
            if (unit.equals(ChartsConfig.X_AXIS_WEEK)) {

                // Date.getYear compares calendar years in the default time zone, so a point from
                // this year prints as MM/dd while one from an earlier year prints as yyyy/MM/dd.
                if (new Date(createTime).getYear() == new Date(System.currentTimeMillis()).getYear()) {
                    return new SimpleDateFormat("MM/dd").format(new Date(createTime));
                } else {
                    return new SimpleDateFormat("yyyy/MM/dd").format(new Date(createTime));
                }
            } else {
                if (unit.equals(ChartsConfig.X_AXIS_MONTH)) {
                    if (new Date(createTime).getYear() == new Date(System.currentTimeMillis()).getYear()) {
                        return new SimpleDateFormat("MM/dd").format(new Date(createTime));
                    } else {
                        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(createTime));
                    }
                } else {
                    return StringUtils.formatData(UIUtils.getString(R.string.dateFormat_year), createTime);
                }
            }
        }
    }
}
