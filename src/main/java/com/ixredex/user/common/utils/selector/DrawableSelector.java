/*
 * Builds a StateListDrawable in code from background drawables set per view state. The setters
 * record each state's drawable and mark it as explicitly set. create() then adds only the marked
 * states, plus the default as a catch-all entry. Every setter returns this, so calls can be
 * chained before create().
 */
package com.ixredex.user.common.utils.selector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.ixredex.user.R;

/**
 * action：代码创建drawableSelector
 */
public class DrawableSelector {
    private int mShape = 0;

    private @interface Shape {
    }

    /**
     * Each drawable starts as the transparent color resource loaded in the constructor.
     */
    private Drawable mDefaultBgDrawable;
    private Drawable mDisableBgDrawable;
    private Drawable mPressedBgDrawable;
    private Drawable mSelectedBgDrawable;
    private Drawable mFocusedBgDrawable;
    /**
     * These flags decide which states create() adds, and which states setDefaultBgDrawable may
     * still overwrite.
     */
    private boolean hasSetDisabledBgDrawable = false;
    private boolean hasSetPressedBgDrawable = false;
    private boolean hasSetSelectedBgDrawable = false;
    private boolean hasSetFocusedBgDrawable = false;

    public DrawableSelector(Context mContext) {
        mDefaultBgDrawable = ContextCompat.getDrawable(mContext, R.color.transparent);
        mDisableBgDrawable = ContextCompat.getDrawable(mContext, R.color.transparent);
        mPressedBgDrawable = ContextCompat.getDrawable(mContext, R.color.transparent);
        mSelectedBgDrawable = ContextCompat.getDrawable(mContext, R.color.transparent);
        mFocusedBgDrawable = ContextCompat.getDrawable(mContext, R.color.transparent);
    }

    public DrawableSelector setmShape(@Shape int mShape) {
        this.mShape = mShape;
        return this;
    }

    /**
     * Copies the default into every state not yet set explicitly, so a specific setter called
     * earlier keeps its drawable whatever the call order.
     */
    public DrawableSelector setDefaultBgDrawable(Drawable drawable) {
        mDefaultBgDrawable = drawable;
        if (!hasSetDisabledBgDrawable) {
            mDisableBgDrawable = drawable;
        }
        if (!hasSetPressedBgDrawable) {
            mPressedBgDrawable = drawable;
        }
        if (!hasSetSelectedBgDrawable) {
            mSelectedBgDrawable = drawable;
        }
        if (!hasSetFocusedBgDrawable) {
            mFocusedBgDrawable = drawable;
        }
        return this;
    }

    public DrawableSelector setDisableBgDrawable(Drawable drawable) {
        mDisableBgDrawable = drawable;
        hasSetDisabledBgDrawable = true;
        return this;
    }

    public DrawableSelector setPressedBgDrawable(Drawable drawable) {
        mPressedBgDrawable = drawable;
        hasSetPressedBgDrawable = true;
        return this;
    }

    public DrawableSelector setSelectedBgDrawable(Drawable drawable) {
        mSelectedBgDrawable = drawable;
        hasSetSelectedBgDrawable = true;
        return this;
    }

    public DrawableSelector setFocusedBgDrawable(Drawable drawable) {
        mFocusedBgDrawable = drawable;
        hasSetFocusedBgDrawable = true;
        return this;
    }

    /**
     * StateListDrawable uses the first entry that matches the view's state, so order is priority:
     * a view that is both pressed and selected shows the pressed drawable.
     */
    public StateListDrawable create() {
        StateListDrawable selector = new StateListDrawable();
        if (hasSetDisabledBgDrawable) {
            // The negative attribute matches when the view is not enabled; as the first entry it
            // wins over pressed, selected and focused.
            selector.addState(new int[]{-android.R.attr.state_enabled}, mDisableBgDrawable);
        }

        if (hasSetPressedBgDrawable) {
            selector.addState(new int[]{android.R.attr.state_pressed}, mPressedBgDrawable);
        }

        if (hasSetSelectedBgDrawable) {
            selector.addState(new int[]{android.R.attr.state_selected}, mSelectedBgDrawable);
        }

        if (hasSetFocusedBgDrawable) {
            selector.addState(new int[]{android.R.attr.state_focused}, mFocusedBgDrawable);
        }

        // The empty state set matches any state, so the default must be added last or it would
        // hide every entry after it.
        selector.addState(new int[]{}, mDefaultBgDrawable);
        return selector;
    }

}
