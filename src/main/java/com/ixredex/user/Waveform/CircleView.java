/*
 * Draws a round progress control: a ring of tick marks, a back ring, a progress arc swept
 * clockwise from the top, a centre text, a hint line and a small status dot. A tap or
 * externalControl runs a two-state cycle through CircleStateListener. Before start, canStart
 * decides whether onStart fires; once started, a tap resets the view only after the sweep has
 * reached 360 degrees. setPercent feeds in progress by updating the sweep and the texts, and each
 * change ends in invalidate, so onDraw repaints from the fields. The geometry comes from
 * onMeasure, which must run before drawing.
 */
package com.ixredex.user.Waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixredex.user.R;

public class CircleView extends View {

    /**
     * Bundle keys for the parent's saved state and the saved sweep.
     */
    private static final String INSTANCE_STATUS = "instance_status";
    private static final String STATUS_RADIAN = "status_radian";

    private static final String TAG = "CircleTimerView";

    private static final float DEFAULT_TIMER_TEXT_SIZE = 10;// 提示体大小

    private static final float DEFAULT_TIMER_NUMBER_SIZE = 20;// 计时体大小

    private static final int DEFAULT_TIMER_NUMBER_COLOR = 0x55FFFFFF;// 计时体颜色

    private static final int DEFAULT_TIMER_TEXT_COLOR = 0xEEFFFFFF;// 提示体颜色

    private static final float DEFAULT_PROCESS_CIRCLE_SIZE = 20;// 圆大小

    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 1;// 圆边线宽度

    private static final float DEFAULT_PROCESS_WIDTH = 10;// 进度线宽


    private static final float DEFAULT_LINE_LENGTH = 12;

    private static final float DEFAULT_LINE_WIDTH = 0.5F;

    private static final float DEFAULT_LONGER_LINE_LENGTH = 23F;

    /**
     * Number of tick marks, spaced 360 / DEGREE_COUNT degrees apart in integer maths, so 120 gives
     * 3 degrees. A count that does not divide 360, such as 100, would also truncate to 3 degrees
     * and leave a gap in the ring.
     */
    private static final int DEGREE_COUNT = 120;
    /**
     * Optional, and every call site checks it for null; without a listener taps do nothing and
     * reaching 100% notifies no one.
     */
    private CircleStateListener circleStateListener;

    //View 中心点X坐标
    private float mCx;
    //View 中心点Y坐标
    private float mCy;
    //View 半径
    private float mRadius;

    // 控件的进度
    private float mCurrentRadian;

    // 油表样式
    private float mLineLength;// 短线长度
    private float mLineWidth;// 短线宽度
    private int mLineColor;// 短线背景色
    private Paint mLinePaint; // 短线点的画笔
    //亮出来的刻度线
    private int mHighlightLineColor;
    //亮出来的刻度线画笔
    private Paint mHighlightLinePaint;

    private Paint mLittleCirclePaint;


    private Paint mProcessPaint;// 进度条画笔

    private Paint mProcessBackPaint;// 进度条背景画笔

    private float mProgressCircleWidth;// 进度线宽

    // 文字
    private int mTimerNumberColor;   // 数字字体颜色
    private Paint mTimerNumberPaint; // 数字的画笔
    private float mTimerNumberSize;  // 数字字体大小
    private String mCenterText;      // 最中间显示的文字

    // 文字颜色
    private int mTimerTextColor;      // 提示文字颜色
    private Paint mTimerTextPaint;    // 提示
    private float mTimerTextSize;     // 提示文字大小

    private Paint mTimerColonPaint;   // 中间文字画笔

    private String mHintText;         // 提示文字

    // 是否已开始
    private boolean mStarted;

    private int mCircleColor;
    private Paint mCirclePaint;
    private float mCircleStrokeWidth;

    int step = -90;

    /**
     * Replaces the centre text and repaints; the next setPercent call overwrites it.
     */
    public void setText(String str) {
        mCenterText = str;
        invalidate();
    }

    /**
     * Maps a percent from 0 to 1 onto the sweep in degrees and shows the rounded value as text, so
     * 0.456 gives 164.16 degrees and "46%". The update runs only while the current sweep is within
     * 0 to 360. After a value above 1, such as 1.2 giving 432 degrees and "120%", later calls
     * leave the sweep and the text unchanged until resetView.
     */
    public void setPercent(float percent) {
        if (mCurrentRadian <= 360 && mCurrentRadian >= 0) {
            //将累加的角度进行重新设定
            mCurrentRadian = 360 * percent;
            mCenterText = String.format("%.0f",(mCurrentRadian / 360) * 100) + "%";
            mHintText = "please wait";
        }

        // The text is rounded, so any percent from 0.995 up shows "100%" and fires onCompleted
        // again on every such call. The sweep is then set to the full 360 degrees, which a tap
        // needs to reset the view.
        if (mCenterText.equals("100%")) {
            mCurrentRadian = 360;
            if (circleStateListener != null) {
                circleStateListener.onCompleted();
            }

            mHintText = "done";
        }

        //invalidate强制重绘
        invalidate();
    }

    /**
     * canStart is asked before starting, onStart and onReset follow taps, and onCompleted comes
     * from setPercent when the text reads 100%.
     */
    public interface CircleStateListener {
        boolean canStart();

        void onStart();

        void onCompleted();

        void onReset();
    }

    /**
     * Converts the dp defaults to pixels for the current display, builds every paint and sets the
     * idle texts. All three constructors run it, so the paints exist before the first onDraw.
     */
    private void initialize() {
        Log.d(TAG, "initialize");

        mLineLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_LINE_LENGTH, getContext().getResources().getDisplayMetrics());

        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_LINE_WIDTH, getContext().getResources().getDisplayMetrics());

        mCircleStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_CIRCLE_STROKE_WIDTH, getContext().getResources().getDisplayMetrics());

        mTimerNumberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TIMER_NUMBER_SIZE, getContext().getResources().getDisplayMetrics());

        mTimerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TIMER_TEXT_SIZE, getContext().getResources().getDisplayMetrics());

        mProgressCircleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PROCESS_WIDTH, getContext().getResources().getDisplayMetrics());

        mCircleColor = getResources().getColor(R.color.white);
        mLineColor = getResources().getColor(R.color.color_process_line_color);
        mHighlightLineColor = getResources().getColor(R.color.color_process_line_color);
        mTimerNumberColor = DEFAULT_TIMER_NUMBER_COLOR;
        mTimerTextColor = DEFAULT_TIMER_TEXT_COLOR;

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLittleCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTimerNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimerColonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleStrokeWidth);

        mLittleCirclePaint.setColor(Color.GREEN);

        mLittleCirclePaint.setStyle(Paint.Style.STROKE);
        mLittleCirclePaint.setStrokeWidth(DEFAULT_PROCESS_CIRCLE_SIZE / 2);

        mProcessPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProcessPaint.setColor(getResources().getColor(R.color.light_blue));
        mProcessPaint.setStrokeWidth(mProgressCircleWidth);
        mProcessPaint.setStyle(Paint.Style.STROKE);
        mProcessPaint.setStrokeCap(Paint.Cap.ROUND);

        mProcessBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProcessBackPaint.setColor(getResources().getColor(R.color.color_text));
        mProcessBackPaint.setStrokeWidth(mProgressCircleWidth);
        mProcessBackPaint.setStyle(Paint.Style.STROKE);
        mProcessBackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 刻度画笔
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineWidth);


        mHighlightLinePaint.setColor(mHighlightLineColor);
        mHighlightLinePaint.setStrokeWidth(mLineWidth);

        // 数字文字显示
        mTimerNumberPaint.setColor(mTimerNumberColor);
        mTimerNumberPaint.setTextSize(mTimerNumberSize);
        mTimerNumberPaint.setTextAlign(Paint.Align.CENTER);

        // 提示文字显示
        mTimerTextPaint.setColor(mTimerTextColor);
        mTimerTextPaint.setTextSize(mTimerTextSize);
        mTimerTextPaint.setTextAlign(Paint.Align.CENTER);

        mTimerColonPaint.setColor(Color.WHITE);
        mTimerColonPaint.setTextAlign(Paint.Align.CENTER);
        mTimerColonPaint.setTextSize(mTimerNumberSize);

        // resetView restores these same idle texts.
        mCenterText = "开始采集";

        mHintText = "Start Monitoring";
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context) {
        this(context, null);
    }

    /**
     * Paints in layers using only the fields: inner circle, ticks, texts, back ring, progress arc,
     * separator line and status dot, so each later item sits over the earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");

        // draw 控件背景
        canvas.drawCircle(mCx, mCy, mRadius - mLineLength * 2 - mCircleStrokeWidth, mCirclePaint);
        canvas.save();

        // draw 刻度（高亮）
        for (int i = 0; i < DEGREE_COUNT; ++i) {
            // Each tick is drawn at the top as a vertical stroke mLineLength pixels long, running
            // inward from the outer radius, and is then rotated about the centre into place; save
            // and restore undo the rotation before the next tick.
            canvas.save();
            canvas.rotate(i * (360 / DEGREE_COUNT), mCx, mCy);
            canvas.drawLine(mCx, getMeasuredHeight() / 2 - mRadius, mCx,
                    getMeasuredHeight() / 2 - mRadius
                            + mLineLength, mHighlightLinePaint);
            canvas.restore();
        }
        canvas.restore();

        canvas.save();
        // Places the centre text a little above the centre: half the digit height down, then 30
        // pixels up.
        canvas.drawText(mCenterText, mCx, mCy + getFontHeight(mTimerNumberPaint) / 2 - 30, mTimerColonPaint);
        canvas.restore();

        // draw 提醒文字
        canvas.save();

        canvas.drawText(mHintText, mCx, mCy + getFontHeight(mTimerNumberPaint) + getFontHeight(mTimerTextPaint), mTimerTextPaint);
        canvas.restore();


        // The oval is inset mLineLength from the left and top and ends mLineLength short of the
        // measured height on both axes, so the rings are circles sized by the height; at a height
        // of 300 px with a 36 px line length, it spans 36 to 264. The square root of the square
        // gives mLineLength back for a positive length.
        RectF rectf_head2 = new RectF((float) Math.sqrt(mLineLength * mLineLength), (float) Math.sqrt(mLineLength * mLineLength), getMeasuredHeight() - mLineLength, getMeasuredHeight() - mLineLength);
        canvas.drawArc(rectf_head2, -90, 360, false, mProcessBackPaint);

        canvas.save();
        canvas.restore();

        RectF rectf_head = new RectF((float) Math.sqrt(mLineLength * mLineLength), (float) Math.sqrt(mLineLength * mLineLength), getMeasuredHeight() - mLineLength, getMeasuredHeight() - mLineLength);
        // Starts at -90 degrees, the top, and sweeps clockwise by mCurrentRadian; a sweep of 360
        // closes the ring.
        canvas.drawArc(rectf_head, -90, mCurrentRadian, false, mProcessPaint);

        canvas.save();

        canvas.drawLine(mCx - 50, mCy + getFontHeight(mTimerNumberPaint) - 20, mCx + 50, mCy + getFontHeight(mTimerNumberPaint) - 20, mCirclePaint);
        // The status dot is green once any progress is set and red at zero, the value resetView
        // leaves.
        if (mCurrentRadian > 0) {
            mLittleCirclePaint.setColor(Color.GREEN);
        } else {
            mLittleCirclePaint.setColor(Color.RED);
        }
        canvas.drawCircle(mCx, mCy + getFontHeight(mTimerNumberPaint) + getFontHeight(mTimerNumberPaint) + 20, 2, mLittleCirclePaint);
        super.onDraw(canvas);
    }

    // 获取字体高度
    private float getFontHeight(Paint paint) {
        // Uses the pixel height of the glyph "1" in this paint as the line height for placing
        // text.
        Rect rect = new Rect();
        paint.getTextBounds("1", 0, 1, rect);
        return rect.height();
    }

    /**
     * Acts only on ACTION_UP, with the same logic as externalControl. It returns true for every
     * event, ACTION_DOWN included, which is what lets the view receive the later ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                Log.i("CircleView", "0");
                if (circleStateListener != null) {
                    Log.i("CircleView", "1");
                    // A started view ignores taps until the sweep is within 0.001 of 360, as it is
                    // after setPercent has shown 100%.
                    if (mStarted) {
                        Log.i("CircleView", "2");
                        // 完成后，再次点击从头开始
                        if (Math.abs(mCurrentRadian - 360) < 0.001) {
                            Log.i("CircleView", "3");
                            resetView();
                        }
                    } else {
                        // mStarted is false in this branch, so the toggle sets it to true; if
                        // canStart refuses, nothing changes.
                        if (circleStateListener.canStart()) {
                            circleStateListener.onStart();
                            mStarted = !mStarted;
                            Log.i("CircleView", "4");
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true; // 处理了触摸信息，消费掉
    }

    /**
     * Runs the same start-or-reset step as a tap, for callers outside the touch path.
     */
    public void externalControl() {
        if (circleStateListener != null) {
            if (mStarted) {
                // 完成后，再次点击从头开始
                if (Math.abs(mCurrentRadian - 360) < 0.001) {
                    resetView();
                }
            } else {
                if (circleStateListener.canStart()) {
                    circleStateListener.onStart();
                    mStarted = !mStarted;
                }
            }
        }
    }

    // 获取触摸点与圆心连线 和 竖直向上直线组成的弧度
    private float getRadian(float a, float b) {
        float x = a - mCx;
        float y = mCy - b;
        float c = (float) Math.atan(x / y);

        if (a > mCx && b > mCy) {

            c += Math.PI;

        } else if (a < mCx && b > mCy) {

            c += Math.PI;

        } else if (a < mCx && b < mCy) {

            c += 2 * Math.PI;

        }

        return c;
    }

    /**
     * Takes the size directly from both specs, so under wrap_content the view fills the space it
     * is offered. The centre comes from integer halves, so a width of 301 gives mCx 150. The
     * radius follows the width while the arcs follow the height, so width and height need to match
     * for the rings to line up.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, getResources().getDisplayMetrics());

        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);


        mCx = (width / 2);
        mCy = (height / 2);
        mRadius = (width / 2 - mCircleStrokeWidth / 2);

        setMeasuredDimension(width, height);
    }

    /**
     * Saves the sweep alongside the parent state. mStarted and both texts are not saved, so after
     * recreation they come from initialize while the arc shows the restored sweep.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d(TAG, "onSaveInstanceState");

        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATUS, super.onSaveInstanceState());
        bundle.putFloat(STATUS_RADIAN, mCurrentRadian);

        return bundle;
    }

    /**
     * Reads back what onSaveInstanceState stored; any other state object goes straight to the
     * parent.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(TAG, "onRestoreInstanceState");

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable(INSTANCE_STATUS);
            super.onRestoreInstanceState(parcelable);

            mCurrentRadian = bundle.getFloat(STATUS_RADIAN);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns the view to idle (not started, zero sweep, idle texts), then calls onReset and
     * repaints.
     */
    public void resetView() {
        mStarted = false;
        mCurrentRadian = 0;

        mCenterText = "开始采集";
        mHintText = "Start Monitoring";
        if (circleStateListener != null) {
            circleStateListener.onReset();
        }

        invalidate();
    }

    /**
     * Replaces any earlier listener; passing null turns off taps and all callbacks.
     */
    public void setCircleStateListener(CircleStateListener circleStateListener) {
        this.circleStateListener = circleStateListener;
    }
}
