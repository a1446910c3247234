/*
 * Shows the collected items in a SwipeRecyclerView with pull-to-refresh, and takes its rows from
 * the presenter's resultList. It registers with EventBus in firstInit and unregisters in
 * onDestroy; in between, a CollectEvent with a bean triggers the same refreshData path as a pull.
 * initData builds the adapter on the first call and afterwards hands it the list again, while
 * pullRefreshCompleteUI stops the spinner when a load ends.
 */
package com.ixredex.user.modules.maintab.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.utils.EventBusUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.view.widget.SwipeRecyclerView;
import com.ixredex.user.contract.CollectContract;
import com.ixredex.user.modules.maintab.event.CollectEvent;
import com.ixredex.user.modules.maintab.presenter.CollectPresenterImpl;
import com.ixredex.user.modules.wechatjx.adapter.WechatJxCollectAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFragment extends BaseCommonFragment<CollectContract.ICollectView, CollectPresenterImpl> implements CollectContract.ICollectView,SwipeRefreshLayout.OnRefreshListener {


    private SwipeRecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;

    private WechatJxCollectAdapter adapter;

    @Override
    protected CollectPresenterImpl createPresenter() {
        return new CollectPresenterImpl();
    }


    @Override
    public void firstInit() {
        EventBusUtils.register(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public View getCustomEmptyView() {
        // Replaces the default empty page with the collect-specific layout.
        return UIUtils.inflate(R.layout.layout_collect_empty);
    }

    @Override
    public boolean isEmptyCanRetry() {
        // The empty page offers no retry, so the list is reloaded only by a pull or an incoming
        // event.
        return false;
    }

    @Override
    public void onShowEmptyPager() {
        // Redraws the list from resultList when the empty page shows; skipped if initData has not
        // yet created the adapter.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initView(View successView) {
        recyclerview = (SwipeRecyclerView) successView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) successView.findViewById(R.id.swipe_refresh_layout);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        // 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressViewOffset(false, 0, 60);

    }

    @Override
    public void initData() {

        // The layout manager and adapter are set up once; later calls reuse them and only pass
        // resultList to setNewData.
        if (adapter == null) {
            //初始化RecyclerView
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(layoutManager);
            adapter = new WechatJxCollectAdapter(basePresenter.resultList);
            recyclerview.setAdapter(adapter);
        } else {
            adapter.setNewData(basePresenter.resultList);
        }

    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Hands the refresh layout to the recycler view so the two work together during a pull.
        recyclerview.setSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public void onClick(View v, int id) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        LogUtils.e(TAG + "onEvent(接收到了事件)");
        // Events with no bean are dropped, and so are events that arrive while a load is already
        // running, so no second load is started.
        if (event != null && event.bean != null && !isLoading()) {
            onRefresh();
        } else {
            LogUtils.e(TAG + "不处理事件");
        }

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a fragment being
        // destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void pullRefreshCompleteUI() {
        // Only acts while the spinner is showing; stopping it is handed to
        // UIUtils.runOnMainThread.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        }
    }
}
