/*
 * A RecyclerView that, once handed a SwipeRefreshLayout, lets pull-to-refresh act only while its
 * first attached child is not scrolled above the top edge, so scrolling back up through the list
 * is not taken as a refresh pull.
 */
package com.ixredex.user.common.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(final SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            try {
                // setOnScrollListener holds a single listener, so a later call of it replaces this
                // one.
                this.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // While a refresh runs, the enabled state is left as it is; with no
                        // children the position counts as 0, which enables refresh.
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && recyclerView != null) {
                            int topRowVerticalPosition =
                                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                            swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
