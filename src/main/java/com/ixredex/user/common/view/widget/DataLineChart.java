/*
 * Line chart whose visibility follows its data: setData with null hides it, and any other data
 * shows it.
 */
package com.ixredex.user.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

/**
 * 有数据才显示的折线图：item_health_head 作首页头部时不填数据保持隐藏，HeadHealthItem 加载后显示
 */
public class DataLineChart extends LineChart {

    /**
     * Only the layout-inflation constructor exists, so the chart is created from XML.
     */
    public DataLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(LineData data) {
        super.setData(data);
        setVisibility(data == null ? GONE : VISIBLE);
    }
}
