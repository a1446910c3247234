// Stand-in for MPAndroidChart 3.0.x Chart/BarLineChartBase: keeps its settings and draws the data plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    /**
     * Only the left axis sets the y range; neither axis draws grid lines, axis lines or y labels
     * here, which MPAndroidChart does draw.
     */
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * The legend and description are kept so their setters work, but this stub never draws them,
     * unlike MPAndroidChart.
     */
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private MarkerView mMarker;
    private Entry mHighlighted;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    /**
     * Pinch zoom, double-tap zoom, borders and highlight-per-drag, like drag and scale above, are
     * only stored and never read here, while MPAndroidChart applies them.
     */
    private boolean mPinchZoom, mDrawGridBackground, mDrawBorders, mDoubleTapToZoom = true;
    private boolean mHighlightPerDrag = true, mHighlightPerTap = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mLeft, mTop, mRight, mBottom, mXMin, mXMax, mYMin, mYMax;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
    }

    /** Lets parents intercept touches again (the chart does not scroll itself). */
    public void enableScroll() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * The new matrix is stored, but onDraw never reads the touch matrix, so zooming changes
     * nothing on screen, unlike MPAndroidChart.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postScale(scaleX, scaleY, x, y);
        mViewPortHandler.refresh(m, this, true);
    }

    // Animations are not played: the data is shown at once.
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    protected float px(float x) {
        return mLeft + (mXMax == mXMin ? 0.5f : (x - mXMin) / (mXMax - mXMin)) * (mRight - mLeft);
    }

    protected float py(float y) {
        return mBottom - (mYMax == mYMin ? 0.5f : (y - mYMin) / (mYMax - mYMin)) * (mBottom - mTop);
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        boolean labels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mLeft = 8 * density;
        mRight = getWidth() - 8 * density;
        mTop = 8 * density;
        mBottom = getHeight() - (labels ? mXAxis.getTextSize() + 8 : 8) * density;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.mAxisMinimum : mData.getXMin();
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.mAxisMaximum : mData.getXMax();
        // Data past this range is clipped off and cannot be scrolled to, whereas MPAndroidChart
        // lets the user scroll there.
        mXMax = Math.min(mXMax, mXMin + mVisibleXRangeMaximum);
        // The Y axis spans the data (or the set minimum/maximum) with 10 % of that range as space below and above.
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.mAxisMinimum : mData.getYMin();
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.mAxisMaximum : mData.getYMax();
        if (yMin == yMax) {
            yMin -= 1f;
            yMax += 1f;
        }
        float space = Math.abs(yMax - yMin) * 0.1f;
        mYMin = mAxisLeft.isAxisMinCustom() ? yMin : yMin - space;
        mYMax = mAxisLeft.isAxisMaxCustom() ? yMax : yMax + space;
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        canvas.save();
        canvas.clipRect(mLeft, mTop, mRight, mBottom);
        drawData(canvas);
        canvas.restore();
        if (labels) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            int n = Math.max(2, mXAxis.getLabelCount());
            for (int i = 0; i < n; i++) {
                float v = mXMin + (mXMax - mXMin) * i / (n - 1);
                String text = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(v, mXAxis) : String.valueOf(Math.round(v));
                canvas.drawText(text, px(v), getHeight() - 4 * density, mPaint);
            }
        }
        if (mMarker != null && mHighlighted != null) {
            MPPointF offset = mMarker.getOffset();
            canvas.save();
            canvas.translate(px(mHighlighted.getX()) + offset.x, py(mHighlighted.getY()) + offset.y);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap selects the nearest value and shows the marker for it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTap) {
            Entry best = null;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (best == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(best.getX()) - event.getX())) {
                        best = e;
                    }
                }
            }
            mHighlighted = best;
            if (mMarker != null && best != null) {
                mMarker.refreshContent(best, new Highlight(best.getX(), best.getY()));
            }
            invalidate();
        }
        return true;
    }
}
