/*
 * Builds LineData for one or two MPAndroidChart lines and gives a LineChart one shared look. The
 * init methods either reuse the chart's existing data sets, swapping in new entries so earlier
 * styling stays, or create and style fresh sets; updateSingleLineChart only does the swap. The
 * LineData they return is not on the chart until initDataStyle or initDataStyleNoFormatter
 * attaches it. The first of those labels x values as timestamps by period unit, and the second
 * leaves the x-axis formatter as it is. All members are static, so the two name fields are shared
 * by every caller.
 */
package com.ixredex.user.modules.charts.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixredex.user.R;
import com.ixredex.user.modules.charts.ui.MyMarkerView;

import java.util.ArrayList;

/**
 * Desc: 图表管理类
 */

public class LineChartManager {
    /**
     * One process-wide value, overwritten by each setLineName call whichever chart it is for.
     */
    private static String lineName = null;
    private static String lineName1 = null;

    public LineChartManager() {
    }

    /**
     * Only swaps the entries of the chart's first data set, so the chart should already hold data
     * from an init method. The returned LineData wraps that same styled set and holds one line
     * even if the chart had two.
     */
    public static LineData updateSingleLineChart(LineChart mLineChart, ArrayList<Entry> values) {
        LineDataSet lineDataSet = null;
        if (mLineChart.getLineData() != null && mLineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(values);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        return new LineData(dataSets);
    }

    public static LineData initSingleLineChart(Context context, LineChart mLineChart, ArrayList<Entry> values) {
        LineDataSet lineDataSet;
        // For a LineChart, getLineData and getData return the same chart data, so this test means
        // at least one set exists; that set keeps its style and only its values change.
        if (mLineChart.getLineData() != null && mLineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(values);
        } else {
            // Fresh set: circles are off, so the black radius-3 circle settings matter only if
            // circles are turned back on. Value labels are hidden, and touching a point draws a
            // 1-wide dashed highlight, 10 on and 5 off, in the second_bg colour.
            lineDataSet = new LineDataSet(values, "0");
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.main_color));
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet.setHighlightLineWidth(1f);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.second_bg));
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(false);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        return new LineData(dataSets);
    }

    /**
     * 初始化双折线
     */
    public static LineData initDoubleLineChart(Context context, LineChart mLineChart, ArrayList<Entry> values1, ArrayList<Entry> values2) {

        LineDataSet lineDataSet1, lineDataSet2;
        // Reuse reads sets 0 and 1, so the chart must already hold both lines in that order:
        // values1 goes to the first and values2 to the second.
        if (mLineChart.getLineData() != null && mLineChart.getData().getDataSetCount() > 0) {
            lineDataSet1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            lineDataSet2 = (LineDataSet) mLineChart.getData().getDataSetByIndex(1);
            lineDataSet1.setValues(values1);
            lineDataSet2.setValues(values2);
        } else {
            // Both new sets get the same main colour and style as the single-line case, so the two
            // lines look alike. Their empty labels are never seen because the style methods switch
            // the legend off.
            lineDataSet1 = new LineDataSet(values1, "");
            lineDataSet2 = new LineDataSet(values2, "");

            lineDataSet1.setColor(ContextCompat.getColor(context, R.color.main_color));
            lineDataSet1.setCircleColor(Color.BLACK);
            lineDataSet1.setLineWidth(1f);
            lineDataSet1.setCircleRadius(3f);
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet1.setHighlightLineWidth(1f);
            lineDataSet1.setHighlightEnabled(true);
            lineDataSet1.setHighLightColor(ContextCompat.getColor(context, R.color.second_bg));
            lineDataSet1.setValueTextSize(9f);
            lineDataSet1.setDrawFilled(false);

            lineDataSet2.setColor(ContextCompat.getColor(context, R.color.main_color));
            lineDataSet2.setCircleColor(Color.BLACK);
            lineDataSet2.setLineWidth(1f);
            lineDataSet2.setCircleRadius(3f);
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setDrawCircles(false);
            lineDataSet2.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet2.setHighlightLineWidth(1f);
            lineDataSet2.setHighlightEnabled(true);
            lineDataSet2.setHighLightColor(ContextCompat.getColor(context, R.color.second_bg));
            lineDataSet2.setValueTextSize(9f);
            lineDataSet2.setDrawFilled(false);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet1);
        dataSets.add(lineDataSet2);
        return new LineData(dataSets);
    }

    /**
     * 初始化linechart
     */
    public static void initDataStyle(LineChart lineChart, LineData mLineData, Context context, String unit) {
        MyMarkerView mv = new MyMarkerView(context);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        lineChart.setDrawBorders(false);
        lineChart.setDescription(null);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70888888);
        //先设置样式
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        //可缩放
        lineChart.setScaleEnabled(true);
        // Only horizontal zoom is allowed. Y scaling is off, and with pinch zoom disabled X and Y
        // scale separately, so the Y lock holds during a pinch.
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setPinchZoom(false);
        //背景颜色
        lineChart.setBackgroundColor(Color.WHITE);
        //设置数据
        lineChart.setNoDataText("No Data");
        lineChart.setContentDescription("");
        // Data is attached before the legend and axis setup below; the invalidate and animations
        // at the end redraw the chart with those settings.
        lineChart.setData(mLineData);

        //获取此图表的图例
        Legend mLegend = lineChart.getLegend();
        //设置显示类型
        mLegend.setForm(Legend.LegendForm.SQUARE);
        //图例大小
        mLegend.setFormSize(6);
        //字体颜色
        mLegend.setTextColor(Color.GRAY);
        //禁用/不显示
        mLegend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        //设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //字体颜色
        xAxis.setTextColor(Color.GRAY);
        //字体大小
        xAxis.setTextSize(10f);
        //网格线颜色
        xAxis.setGridColor(Color.GRAY);
        xAxis.setDrawGridLines(false);

        // Entries must carry a millisecond timestamp as x, since the formatter turns x into a date
        // label by unit. The label count of 4 is a target for the axis, not a forced count.
        xAxis.setValueFormatter(new MyIAxisValueFormatter(context, unit));
        xAxis.setLabelCount(4);


        YAxis axisLeft = lineChart.getAxisLeft();
        YAxis axisRight = lineChart.getAxisRight();
        //设置字体颜色
        axisLeft.setTextColor(Color.GRAY);
        //设置字体大小
        axisLeft.setTextSize(10f);
        //不显示Y轴
        axisLeft.setEnabled(false);
        //不显示网格线
        axisLeft.setDrawGridLines(false);
        //设置Y轴显示5个刻度
        axisLeft.setLabelCount(5, true);
        //设置网格线颜色
        axisLeft.setGridColor(Color.GRAY);
        //设置右轴不显示轴线
        axisRight.setDrawAxisLine(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawLabels(false);

        //添加动画
        lineChart.animateY(400, Easing.EasingOption.Linear);
        lineChart.animateX(400, Easing.EasingOption.Linear);
        //刷新。
        lineChart.invalidate();
        lineChart.animateX(800);
    }

    /**
     * Same setup as initDataStyle except that no value formatter is set. On a fresh chart the x
     * labels are then the library's default numbers for the raw x values, but a formatter set
     * earlier on the same chart stays in place.
     */
    public static void initDataStyleNoFormatter(LineChart lineChart, LineData mLineData, Context context) {
        MyMarkerView mv = new MyMarkerView(context);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        lineChart.setDrawBorders(false);
        lineChart.setDescription(null);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70888888);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        //可缩放
        lineChart.setScaleEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setPinchZoom(false);
        //背景颜色
        lineChart.setBackgroundColor(Color.WHITE);
        //设置数据
        lineChart.setNoDataText("No Data");
        lineChart.setContentDescription("");
        lineChart.setData(mLineData);
        //获取此图表的图例
        Legend mLegend = lineChart.getLegend();
        //设置显示类型
        mLegend.setForm(Legend.LegendForm.SQUARE);
        //图例大小
        mLegend.setFormSize(6);
        //字体颜色
        mLegend.setTextColor(Color.GRAY);
        //禁用/不显示
        mLegend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        //设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //字体颜色
        xAxis.setTextColor(Color.GRAY);
        //字体大小
        xAxis.setTextSize(10f);

        xAxis.setGridColor(Color.GRAY);
        xAxis.setDrawGridLines(false);

        xAxis.setLabelCount(4);

        YAxis axisLeft = lineChart.getAxisLeft();
        YAxis axisRight = lineChart.getAxisRight();
        //设置字体颜色
        axisLeft.setTextColor(Color.GRAY);
        //设置字体大小
        axisLeft.setTextSize(10f);
        //不显示Y轴
        axisLeft.setEnabled(false);
        //不显示网格线
        axisLeft.setDrawGridLines(false);
        //设置Y轴显示5个刻度
        axisLeft.setLabelCount(5, true);
        //设置网格线颜色
        axisLeft.setGridColor(Color.GRAY);
        //设置右轴不显示轴线
        axisRight.setDrawAxisLine(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawLabels(false);

        //添加动画
        lineChart.animateY(400, Easing.EasingOption.Linear);
        lineChart.animateX(400, Easing.EasingOption.Linear);

        //刷新。
        lineChart.invalidate();
        lineChart.animateX(800);
    }


    public static void setLineName(String lineName) {
        LineChartManager.lineName = lineName;
    }

    public static void setLineName1(String lineName) {
        lineName1 = lineName;
    }
}
