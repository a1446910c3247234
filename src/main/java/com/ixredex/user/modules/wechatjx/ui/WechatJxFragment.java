/*
 * Shows the paged article list with swipe-to-refresh and load more, acting as the view for
 * WechatJxListPresenterImpl. A pull sets the presenter's isCurrentPullRefresh to true and a
 * load-more request sets it to false; both then call refreshData. The presenter reports back
 * through onLoadSuccess, onLoadFail, setLoadMoreEnable and setPullRefreshEnable, and each of these
 * posts its UI change with runOnMainThread. initData copies the presenter's resultList into the
 * adapter's backing list.
 */
package com.ixredex.user.modules.wechatjx.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixredex.user.R;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.view.widget.SwipeRecyclerView;
import com.ixredex.user.contract.WechatJxListContract;
import com.ixredex.user.modules.wechatjx.adapter.WechatJxAdapter;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.presenter.WechatJxListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class WechatJxFragment extends BaseCommonFragment<WechatJxListContract.IWechatJxListView, WechatJxListPresenterImpl> implements WechatJxListContract.IWechatJxListView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;


    private WechatJxAdapter adapter;


    /**
     * Backing list handed to the adapter, kept as the same object across reloads.
     */
    private List<WeChatJxDetialListBean> listDatas = new ArrayList<>();


    @Override
    protected WechatJxListPresenterImpl createPresenter() {
        return new WechatJxListPresenterImpl();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_wechat_jx_list;
    }

    @Override
    public void initView(View successView) {

        recyclerview = (SwipeRecyclerView) successView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) successView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        //这个是设置小圆圈出现的位置，这个数值是小圆圈不下拉时候的位置，比如数值是-10，那效果就是一般藏起来了
        swipeRefreshLayout.setProgressViewOffset(false, 0, 60);
    }

    @Override
    public void initData() {
        // Clearing and refilling, rather than reassigning, keeps the list object the adapter was
        // built with.
        listDatas.clear();
        listDatas.addAll(basePresenter.resultList);
        // The first call builds the layout manager and adapter; later calls reuse the adapter
        // through setNewData.
        if (adapter == null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(layoutManager);

            // Building the adapter reads the read-record table once.
            adapter = new WechatJxAdapter(listDatas);

            recyclerview.setAdapter(adapter);

        } else {
            adapter.setNewData(listDatas);
        }
        // After the last page isCanLoadMore is false, so the load-more footer stays off.
        adapter.setEnableLoadMore(basePresenter.isCanLoadMore);
    }

    @Override
    public void initListener() {
        // Uses adapter, so it must run after initData has created it, or this throws a
        // NullPointerException.
        recyclerview.setSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerview);
    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void onLoadMoreRequested() {
        LogUtils.e(TAG + "onLoadMoreRequested--加载更多");
        // Set to false before loading so the presenter appends the next page instead of
        // restarting.
        basePresenter.isCurrentPullRefresh = false;
        refreshData();
    }

    @Override
    public void onLoadSuccess() {
        LogUtils.e(TAG + "onLoadSuccess");
        if (adapter != null && swipeRefreshLayout != null) {
            // These callbacks come from the presenter's loading code, so UI work is posted to the
            // main thread.
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Ends the load-more footer state; the refresh spinner is stopped only if it
                    // is showing.
                    adapter.loadMoreComplete();

                    if (swipeRefreshLayout.isRefreshing()) {

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadFail() {
        LogUtils.e(TAG + "onLoadFail");
        if (adapter != null && swipeRefreshLayout != null) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Puts the load-more footer into its failed state, and stops the spinner if a
                    // pull refresh failed.
                    adapter.loadMoreFail();

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void setLoadMoreEnable(final boolean isEnable) {
        LogUtils.e(TAG + "setLoadMoreEnable:" + isEnable + "--isCanLoadMore:" + basePresenter.isCanLoadMore);
        if (adapter != null) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Example: the presenter passes true after a load, but on the last page
                    // isCanLoadMore is false, so load more stays disabled.
                    adapter.setEnableLoadMore(isEnable && basePresenter.isCanLoadMore);
                }
            });
        }
    }

    @Override
    public void setPullRefreshEnable(final boolean isEnable) {
        LogUtils.e(TAG + "setPullRefreshEnable:" + isEnable);
        if (swipeRefreshLayout != null) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Lets the presenter block the pull gesture while a load more is running.
                    swipeRefreshLayout.setEnabled(isEnable);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.e(TAG + "onRefresh");
        // Set to true so the presenter requests page 1 and replaces the list.
        basePresenter.isCurrentPullRefresh = true;
        refreshData();
    }


    /**
     * Enables pull-to-refresh only while the list is scrolled to the top.
     */
    public void setSwipeRefreshLayout() {
        // Returns without effect if called before initView has found the views.
        if (swipeRefreshLayout == null || recyclerview == null) {
            return;
        }
        // setOnScrollListener keeps a single listener, replacing any earlier one.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a refresh is showing or while isLoading() reports true, so the
                // enabled state is not changed mid-load.
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    if (recyclerView != null && !isLoading()) {
                        // Example: a first visible row scrolled up by 30 pixels has a top of -30
                        // and disables refresh; an empty list gives 0 and enables it.
                        int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                        swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            }
        });
    }

}
