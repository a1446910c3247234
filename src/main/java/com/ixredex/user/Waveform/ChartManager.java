/*
 * Keeps one shared store of incoming samples and draws it on two MPAndroidChart line charts: a
 * fixed live chart that scrolls through a window of samples, and an interactive chart of a whole
 * recorded array. Callers write 64-value frames with SetBuffer, and each message posted to handler
 * shifts the live window and pulls the next sample from slot dataIndex - wrongNum, where -1 marks
 * a slot not yet written. All state is static, so every instance shares the store, the indices and
 * the charts. createLineChart must run before the first message, because handleMessage uses mChart
 * and mContext.
 */
package com.ixredex.user.Waveform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixredex.user.R;

import java.util.ArrayList;

public class ChartManager {

    /**
     * Set by the two create methods, and each call replaces the previous chart; the handler only
     * ever draws onto the latest chart from createLineChart.
     */
    private static LineChart mChart;
    private static LineChart mHistoryChart;
    /**
     * Context from the latest create call; handleMessage uses it for the line colour and the fill
     * drawable when it first builds the data set.
     */
    private static Context mContext;

    /**
     * Count of frames passed to SetBuffer; frame n is written starting at slot n*64.
     */
    public static int frameIndex = 0;
    /**
     * Sample store of 60000 slots, where -1 means the slot has not been written yet.
     */
    public static int[] buffer = new int[60000];
    /**
     * Samples consumed by the handler, retries included; the slot actually read is dataIndex -
     * wrongNum.
     */
    public static int dataIndex = 0;
    public static int pointNum = 500;
    /**
     * Samples pulled per message: the last moveStep points of the window take new samples and the
     * rest shift left by that amount. With moveStep 2 and pointNum 500, slots 0 to 497 copy from
     * two places to the right, and slots 498 and 499 read two consecutive buffer slots.
     */
    public static int moveStep = 1;
    public static int wrongNum = 0;

    /**
     * Sized from pointNum once, when the class loads, so pointNum must not be raised above this
     * length or the handler indexes past the array.
     */
    public static int[] valuesY = new int[pointNum];
    private static int historyPointNum = 1300;

    /**
     * Returns the live array itself, so any write the caller makes changes what the handler reads
     * next.
     */
    public static int[] GetBuffer() {
        return buffer;
    }

    /**
     * Copies one 64-value frame into the slots for frameIndex and stops at the end of buffer.
     * Frame 937 starts at 59968, so it stores only its first 32 values; later frames store
     * nothing, although frameIndex keeps growing. input must hold at least as many values as get
     * copied.
     */
    public static void SetBuffer(int[] input) {

        int indexStart = frameIndex * 64;
        for (int i = 0; i < 64; i++) {
            if (indexStart + i < buffer.length) {
                buffer[indexStart + i] = input[i];
            } else {
                break;
            }
        }
        frameIndex++;
    }

    /**
     * Marks every slot unwritten so the handler waits on a slot instead of plotting a zero. Since
     * buffer is static, creating another instance also wipes samples already stored.
     */
    public ChartManager() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = -1;
        }
    }

    /**
     * Resets only the slot contents; frameIndex, dataIndex and wrongNum keep their values, so new
     * frames land after the old write position.
     */
    public void clearChartBuffer() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = -1;
        }
    }

    /**
     * Builds the live chart with touch, drag, zoom and highlighting turned off, the left axis
     * fixed at 0 to 300 and the right axis hidden. It starts with no data, which the handler
     * supplies, and it replaces mChart and mContext for the handler.
     */
    public LineChart createLineChart(Context context) {

        mContext = context;

        mChart = new LineChart(context);
        mChart.setDrawGridBackground(false);
        mChart.setNoDataText("");
        mChart.setDescription(null);

        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        mChart.setPinchZoom(false);

        mChart.getXAxis().setDrawLabels(true);
        mChart.getAxisLeft().setDrawLabels(true);
        mChart.getAxisRight().setDrawLabels(true);
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        mChart.setBackgroundColor(Color.rgb(42, 44, 69));

        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(context.getResources().getColor(R.color.white));

        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.removeAllLimitLines();

        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(0f);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(context.getResources().getColor(R.color.white));

        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mChart.getAxisRight();

        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setTextColor(context.getResources().getColor(R.color.back_dark_green));
        l.setForm(Legend.LegendForm.LINE);

        return mChart;
    }

    /**
     * Bound to the Looper of the thread that first loads ChartManager, so that thread must have a
     * Looper, and every redraw runs on it. Each message advances the live window by moveStep
     * samples, whatever the message holds.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ArrayList<Entry> values = new ArrayList<>();

            for (int i = 0; i < pointNum; i++) {

                // Because i counts upward, valuesY[i + moveStep] still holds its old value when it
                // is copied, and that is what shifts the window left.
                if (i + moveStep >= pointNum) {
                    // For an unfilled slot, or past the end of buffer, 40 is plotted. wrongNum rises
                    // along with dataIndex, so the read position stays put and the same slot is
                    // tried again on the next message.
                    if (dataIndex - wrongNum >= buffer.length || buffer[dataIndex - wrongNum] == -1) {
                        wrongNum++;
                        valuesY[i] = 40;
                        Log.i("ChartManager", "wrong num ++");
                    } else
                        valuesY[i] = buffer[dataIndex - wrongNum];
                    dataIndex++;
                } else {
                    valuesY[i] = valuesY[i + moveStep];
                }
                values.add(new Entry((float) i, (float) valuesY[i]));
            }

            // The first message creates the data set and styles it. Later messages only swap in
            // the new entries and notify both the data and the chart, so the styling set at
            // creation is kept.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setValues(values);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(values, "心率");
                set1.setColor(mContext.getResources().getColor(R.color.back_dark_green));
                set1.setCircleColor(Color.BLACK);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);

                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_red);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                // set data
                mChart.setData(data);
            }
            // Caps the view at pointNum x units, which matches the 0 to pointNum-1 range of the
            // entries.
            mChart.setVisibleXRangeMaximum(pointNum);

            mChart.invalidate();
        }
    };

    private static final String TAG = "ChartManager";

    /**
     * Builds an interactive chart of a finished recording, where each input value becomes a point
     * at its own index, so 1300 values give x from 0 to 1299. Touch, drag and pinch zoom are on.
     * It replaces mHistoryChart and mContext and leaves the live chart alone.
     */
    public LineChart createHistoryChart(Context context, int[] input) {

        Log.d(TAG, "buffer length = " + input.length);

        mContext = context;

        mHistoryChart = new LineChart(context);
        mHistoryChart.enableScroll();
        mHistoryChart.setDrawGridBackground(false);
        mHistoryChart.setNoDataText("");
        mHistoryChart.setDescription(null);

        mHistoryChart.setTouchEnabled(true);
        mHistoryChart.setDragEnabled(true);
        mHistoryChart.setScaleEnabled(true);
        mHistoryChart.setHighlightPerDragEnabled(true);
        mHistoryChart.setHighlightPerTapEnabled(true);

        mHistoryChart.setPinchZoom(true);

        mHistoryChart.getXAxis().setDrawLabels(true);
        mHistoryChart.getAxisLeft().setDrawLabels(true);
        mHistoryChart.getAxisRight().setDrawLabels(true);

        mHistoryChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        mHistoryChart.setBackgroundColor(Color.rgb(42, 44, 69));

        LimitLine llXAxisT = new LimitLine(10f, "Index 10");
        llXAxisT.setLineWidth(4f);
        llXAxisT.enableDashedLine(10f, 10f, 0f);
        llXAxisT.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxisT.setTextSize(10f);

        XAxis xAxisT = mHistoryChart.getXAxis();
        xAxisT.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisT.setDrawGridLines(false);
        xAxisT.setTextColor(context.getResources().getColor(R.color.white));

        YAxis leftAxis = mHistoryChart.getAxisLeft();

        leftAxis.removeAllLimitLines();

        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(0f);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(context.getResources().getColor(R.color.white));

        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mHistoryChart.getAxisRight();

        rightAxis.setEnabled(false);


        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < input.length; i++) {

            float value = (float) (input[i]);
            values.add(new Entry(i, value));
        }

        if (mHistoryChart.getData() != null &&
                mHistoryChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mHistoryChart.getData().getDataSetByIndex(0);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);

            mHistoryChart.setScaleEnabled(true);

            mHistoryChart.getData().notifyDataChanged();
            mHistoryChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "心率");
            set1.setColor(context.getResources().getColor(R.color.back_dark_green));
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            mHistoryChart.setScaleEnabled(true);
            mHistoryChart.setData(data);
        }
        // Set once data exists; with pointNum 500 and 1300 input values, about 500 points show at
        // a time and the rest are reached by scrolling.
        mHistoryChart.setVisibleXRangeMaximum(pointNum);
        mHistoryChart.invalidate();
        mHistoryChart.refreshDrawableState();

        Legend lHC = mHistoryChart.getLegend();
        lHC.setTextColor(context.getResources().getColor(R.color.back_dark_green));
        lHC.setForm(Legend.LegendForm.LINE);

        return mHistoryChart;
    }

}
