/*
 * Shows alarms in a vertical SwipeRecyclerView with pull-to-refresh, and opens
 * AddAlarmClockActivity from the title bar's right button. initData fills listDatas locally with a
 * fixed reminder entry rather than from the presenter. On its first call it builds the adapter; on
 * later calls it hands the list to the existing adapter. A pull gesture calls the base class's
 * refreshData.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.view.widget.SwipeRecyclerView;
import com.ixredex.user.modules.healthhome.adapter.AlarmClockListAdapter;
import com.ixredex.user.modules.healthhome.bean.AlarmClockBean;
import com.ixredex.user.modules.healthhome.contract.AlarmClockListContract;
import com.ixredex.user.modules.healthhome.presenter.AlarmClockListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟列表页面
 */
public class AlarmClockListActivity extends BaseCommonActivity<AlarmClockListContract.IAlarmClcokListView,AlarmClockListPresenter>
        implements AlarmClockListContract.IAlarmClcokListView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRecyclerView recyclerview;
    private AlarmClockListAdapter adapter;
    /**
     * The activity owns this list and passes it to the adapter; initData clears and refills it in
     * place on each call.
     */
    private  List<AlarmClockBean> listDatas=new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void firstInit() {
        super.firstInit();
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_alarm_clock_list;
    }

    @NonNull
    @Override
    protected AlarmClockListPresenter createPresenter() {
        return new AlarmClockListPresenter();
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.alarm_title));
    }

    @Override
    public void initView(View successView) {
        recyclerview=(SwipeRecyclerView) successView.findViewById(R.id.rlv_list);
        swipeRefreshLayout=(SwipeRefreshLayout)successView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner starts at offset 0 and ends 60 pixels down; false means it does not scale
        // while moving.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 60);
        // The right title view is shown and labelled so it can serve as the add button that
        // onClick handles under title_right_view_id.
        setRightViewVisiable(true);
        setRightViewText(getString(R.string.increase));
    }

    @Override
    public void initData() {
        // Clearing first keeps repeated initData calls from appending to earlier rows.
        listDatas.clear();
        AlarmClockBean alarmClockBean=new AlarmClockBean();
        alarmClockBean.setContent("提醒吃饭");
        alarmClockBean.setRemindTime(System.currentTimeMillis());
        alarmClockBean.setTimes(1);
        // The same bean instance fills all three rows, so all three show identical content.
        listDatas.add(alarmClockBean);
        listDatas.add(alarmClockBean);
        listDatas.add(alarmClockBean);
        // A null adapter marks the first call; later calls use setNewData instead of building a
        // new layout manager and adapter.
        if (adapter==null){
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(layoutManager);
            adapter=new AlarmClockListAdapter(listDatas);
            recyclerview.setAdapter(adapter);
        }else{
            adapter.setNewData(listDatas);
        }
    }

    @Override
    public void initListener() {
        recyclerview.setSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        Intent intent;
        switch (id){
            // Matches the title bar's right view, which initView makes visible with the "increase"
            // label.
            case R.id.title_right_view_id:
                intent=new Intent(this,AddAlarmClockActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh delegates entirely to the base class's refreshData.
        refreshData();
    }
}
