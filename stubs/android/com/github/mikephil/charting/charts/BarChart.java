// Stand-in for MPAndroidChart 3.0.x BarChart: draws one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private boolean mDrawBarShadow;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; this stub draws no bar shadows, whereas MPAndroidChart does when this is
     * enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * drawData pads by half a bar whether or not this is set; MPAndroidChart pads only with
     * fit-bars on.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Half a bar of room at both ends so the outer bars are whole.
        float half = mData.getBarWidth() / 2f;
        mXMin -= half;
        mXMax += half;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (set == null) {
                continue;
            }
            mPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                canvas.drawRect(px(e.getX() - half), py(e.getY()), px(e.getX() + half), py(0f), mPaint);
            }
        }
    }
}
