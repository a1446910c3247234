/*
 * A chart marker that shows the touched entry's y value as a whole number in a small layout.
 */
package com.ixredex.user.modules.charts.ui;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixredex.user.R;

/**
 * 图表点击时显示选中点的数值
 */
public class MyMarkerView extends MarkerView {
    private TextView tv_marker;

    public MyMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        tv_marker = (TextView) findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The int cast drops the fraction toward zero, so 72.9 shows as 72 and -3.7 shows as -3.
        tv_marker.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centered
        // above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
