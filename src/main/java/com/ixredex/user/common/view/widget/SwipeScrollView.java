/*
 * A ScrollView that keeps a supplied SwipeRefreshLayout enabled only while it is scrolled to the
 * very top, re-checked on every scroll change.
 */
package com.ixredex.user.common.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 封装了支持下拉刷新不冲突的滚动控件
 */

public class SwipeScrollView extends ScrollView {


    public  SwipeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public  SwipeScrollView(Context context) {
        super(context);
    }
    public  SwipeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置刷新控件,解决冲突
     */
    public void setSwipeRefreshLayout( final SwipeRefreshLayout swipeRefreshLayout){
        if(swipeRefreshLayout != null){
            try {
                // The listener is registered on the view tree observer, so scroll changes of other
                // views in the same tree also trigger it, and each call of this method adds
                // another listener.
                this.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener(){
                    @Override
                    public void onScrollChanged() {
                        if(swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()){
                            // Only a scrollY of exactly 0 enables refresh; during a refresh the
                            // enabled state is not touched.
                            swipeRefreshLayout.setEnabled(SwipeScrollView.this.getScrollY() == 0);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
