/*
 * Draws a horizontal track with two draggable circular thumbs that pick a sub-range between
 * beginNum and endNum. Values (minNum, maxNum) and pixel centers (pointStart, pointEnd) are kept
 * side by side: onMeasure turns values into pixels, touch moves turn pixels back into values, and
 * flushState clamps the pixels and redraws. The track spans from marginhorizontal to width minus
 * that margin, and both mappings use this same linear scale. onDraw paints the track, the thumb
 * rings, a thicker line between them and an integer label above each.
 */
package com.ixredex.user.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.common.utils.LogUtils;

public class RangeSelectionView extends View {
    String TAG = "RangeSelectionView";

    private int height = 0; // 全部高度
    private int width = 0; // 全部宽度
    private float centerVertical = 0; // 画线的Y坐标

    private float backlineWidth = 7; // 线粗细
    private float marginhorizontal = 35; // 最左和最右的间隔
    private float marginTop = 25; // 文字的Y坐标
    private Paint paintBackground, paintConnectLine, paintCircle, paintWhileCircle, paintText;

    /**
     * Thumb centers in pixels; flushState keeps them inside the track and at least 2 *
     * circleRadius apart.
     */
    private float pointStart = 0; // 开始点的位置
    private float pointEnd = 0; // 结束点的位置

    private float circleRadius = 20; // 圆半径

    private float minNum = 57; // 开始点的数字
    private float maxNum = 88; // 结束点的数字

    private int textSize = 22;
    private String strUnit = ""; // 单位

    /**
     * isRunning is set when a press lands on a thumb and gates move handling; isStart names the
     * dragged thumb and also tells flushState which thumb to push when the two collide.
     */
    private boolean isRunning = false;
    private boolean isStart = true;

    private float beginNum = 30; // 范围开始
    private float endNum = 180; // 范围结束

    public RangeSelectionView(Context context) {
        super(context);
        init();
    }

    public RangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Recomputes thumb centers from the current values on every measure, so a layout pass
     * overrides dragged pixel positions. With width 500, margin 35, radius 20 and range 30..180,
     * minNum 57 gives 35 + 27/150*430 = 112.4 and maxNum 88 gives 35 + 58/150*430 = 201.3.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division, so an odd height such as 101 centers the track at 50.
        centerVertical = height / 2;

        //初始化 开始和结束的位置
        if(minNum <= beginNum){
            pointStart = marginhorizontal;
        }else if(minNum >= endNum){
            // A value at or past the top puts the start thumb one diameter left of the right end,
            // 425 for width 500, leaving room for the end thumb.
            pointStart = width - marginhorizontal - (2*circleRadius);
        }else{
            pointStart = getProgressPoint(minNum - beginNum);
        }
        if(maxNum >= endNum){
            pointEnd = width - marginhorizontal;
        }else if(maxNum <= beginNum){
            // A max at or below the range start pins both thumbs to the left, overriding the start
            // position chosen above.
            pointEnd = marginhorizontal + (2*circleRadius);
            pointStart = marginhorizontal;
        }else{
            // Keeps the end thumb at least one diameter from the left margin, 75 px here, so the
            // thumbs cannot overlap.
            if(getProgressPoint(maxNum - beginNum) < (marginhorizontal + (2*circleRadius)) ){
                pointEnd = marginhorizontal + (2*circleRadius);
            }else{
                pointEnd = getProgressPoint(maxNum - beginNum);
            }
        }
        LogUtils.e(TAG, "yanshi - onMeasure:"+pointStart+","+pointEnd);
    }

    /**
     * Only stores the bounds, with no clamping, relayout or redraw, so set the range before
     * setMinNum and setMaxNum, which clamp against it. endNum must exceed beginNum, since both
     * pixel mappings divide by their difference.
     */
    public void setRangeNum(float beginNum, float endNum) {
        this.beginNum = beginNum;
        this.endNum = endNum;
    }

    /**
     * Clamps into the range, e.g. 20 with range 30..180 becomes 30 and 200 becomes 180.
     */
    public void setMinNum(float minNum) {
        if (minNum < beginNum)
            minNum = beginNum;
        this.minNum = minNum > endNum ? endNum : minNum;
        // flushState re-clamps the current pixel positions; requestLayout has onMeasure move the
        // thumbs to the new value.
        flushState();
        requestLayout();
    }

    /**
     * Truncates toward zero, so a dragged value of 57.9 reads as 57.
     */
    public int getMinNum() {
        return (int) minNum;
    }

    /**
     * Same clamping as setMinNum, followed by the same flush and relayout.
     */
    public void setMaxNum(float maxNum) {
        if (maxNum < beginNum)
            maxNum = beginNum;
        this.maxNum = maxNum > endNum ? endNum : maxNum;
        flushState();
        requestLayout();
    }

    public int getMaxNum() {
        return (int) maxNum;
    }


    /**
     * Consumes every event by returning true, so the view keeps receiving the rest of the gesture
     * after the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test is horizontal only, within one radius of a center; the start thumb
                // is tested first, so where the two overlap the press grabs the start thumb. The
                // thumb jumps to the touch x, but its value is only recomputed on the next move.
                if (event.getX() >= pointStart - circleRadius && event.getX() <= pointStart + circleRadius) {
                    isRunning = true;
                    isStart = true;
                    pointStart = event.getX();
                } else if (event.getX() <= pointEnd + circleRadius && event.getX() >= pointEnd - circleRadius) {
                    isRunning = true;
                    isStart = false;
                    pointEnd = event.getX();
                } else {
                    isRunning = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clamps the final positions and redraws; the values stay as last computed
                // during the moves.
                flushState();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRunning) {
                    if (isStart) {
                        pointStart = event.getX();
                        // The value comes from the raw touch x, is clamped to the range by
                        // getProgressNum and then kept from passing maxNum; the pixel position is
                        // clamped separately by flushState.
                        minNum = getProgressNum(pointStart);
                        if (minNum > maxNum)
                            minNum = maxNum;
                    } else {
                        pointEnd = event.getX();
                        maxNum = getProgressNum(pointEnd);
                        // Keeps maxNum from dropping below minNum, mirroring the start thumb case.
                        if (maxNum < minNum)
                            maxNum = minNum;
                    }
                    flushState();
                }
                break;
        }
        return true;
    }

    /**
     * Keeps the thumbs inside the track and one diameter apart by moving whichever thumb isStart
     * names; e.g. with pointEnd at 200 and the start dragged to 190, 210 > 180 so pointStart
     * becomes 160. A redraw is requested at the end.
     */
    private void flushState() {
        if (pointStart < marginhorizontal) {
            pointStart = marginhorizontal;
        }
        if (pointEnd > width - marginhorizontal)
            pointEnd = width - marginhorizontal;
        if (isStart) {
            if (pointStart + circleRadius > pointEnd - circleRadius) {
                pointStart = pointEnd - (2 * circleRadius);
            }
        } else {
            if (pointEnd - circleRadius < pointStart + circleRadius) {
                pointEnd = pointStart + (2 * circleRadius);
            }
        }

        //结束点过于靠左时，将两点都放到最左侧
        if(pointEnd < marginhorizontal + (2*circleRadius)){
            pointEnd = marginhorizontal + (2*circleRadius);
            pointStart = marginhorizontal;
        }

        LogUtils.e(TAG, "yanshi - pointStart:"+pointStart+","+pointEnd);

        invalidate();
    }

    private float getProgressNum(float progress) {
        // Maps x to a value, e.g. width 500, margins 35 give a 430 px track; x = 250 over range
        // 30..180 gives (250 - 35)/430*150 + 30 = 105.
        float p = ((progress - marginhorizontal) / ((float) width - (2f * marginhorizontal)) * (endNum - beginNum))+beginNum;
        LogUtils.e("getProgressNum() 公式：progress:"+progress+" width:"+width+" endNum:"+endNum+" beginNum:"+beginNum+" p:"+p);
        // Because of this clamping, a touch left of the track reads beginNum and one right of it
        // reads endNum.
        if(p<beginNum){
            p=beginNum;
        }
        if(p>endNum){
            p=endNum;
        }

        return p;
    }

    private float getProgressPoint(float num) { // 根据值设置x点坐标
        // Maps an offset from beginNum to pixels, e.g. 35 + 75/150*430 = 250; same scale as
        // getProgressNum.
        return marginhorizontal + num / (endNum - beginNum) * ((float) width - (2f * marginhorizontal));
    }

    /**
     * Called from every constructor, so all paints exist before the first onDraw; their colors
     * come from app resources.
     */
    private void init() {
        paintBackground = new Paint();
        paintBackground.setColor(getResources().getColor(R.color.common_gray_text));
        paintBackground.setStrokeWidth(backlineWidth);
        paintBackground.setAntiAlias(true); // 抗锯齿

        paintCircle = new Paint();
        paintCircle.setColor(getResources().getColor(R.color.main_color));
        // The stroke is as wide as the radius and straddles the circle outline, so with radius 20
        // the ring covers 10 to 30 px from the center.
        paintCircle.setStrokeWidth(circleRadius);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setAntiAlias(true);

        paintWhileCircle = new Paint();
        paintWhileCircle.setColor(getResources().getColor(R.color.white));
        paintWhileCircle.setStyle(Paint.Style.FILL);
        paintWhileCircle.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(getResources().getColor(R.color.edit_text_999));
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);

        paintConnectLine = new Paint();
        paintConnectLine.setColor(getResources().getColor(R.color.main_color));
        paintConnectLine.setStrokeWidth(backlineWidth+5);
        paintConnectLine.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(marginhorizontal, centerVertical, width - marginhorizontal, centerVertical, paintBackground);
        canvas.drawCircle(pointStart, centerVertical, circleRadius, paintCircle);
        canvas.drawCircle(pointStart, centerVertical, 0, paintWhileCircle);
        canvas.drawCircle(pointEnd, centerVertical, circleRadius, paintCircle);
        canvas.drawCircle(pointEnd, centerVertical, 0, paintWhileCircle);
        // Runs from the right edge of the start ring to the left edge of the end ring, so it has
        // zero length when the thumbs touch.
        canvas.drawLine(pointStart+circleRadius, centerVertical, pointEnd - circleRadius, centerVertical, paintConnectLine);
        // Labels sit at the fixed y marginTop and start one radius left of each thumb center;
        // values are cast to int.
        canvas.drawText((int) minNum + strUnit, pointStart - circleRadius, marginTop, paintText);
        canvas.drawText((int) maxNum + strUnit, pointEnd - circleRadius, marginTop, paintText);
    }
}
