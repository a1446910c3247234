/*
 * Shows a swipeable pager of user cards and, below it, a list of health items for the selected
 * card, topped by a header with a waveform line chart and a text taken from the presenter's
 * waveform entries. The presenter fills mData and waveformList; initData copies mData into the
 * pager's two card lists and rebuilds the list adapter and header, and onPageSelected rebuilds the
 * list and header for the newly selected card. A RefreshDataTimer is created in onResume, stopped
 * in onStop, and its task reloads waveform data and calls refreshData. EventBus registration spans
 * onCreate to onDestroy. Request codes 1, 2, 4 and 5 chain QR scanning, user creation and the
 * detail screen.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.RefreshDataTimer;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.common.view.dialog.AddFollowupBottomDialog;
import com.ixredex.user.httpmanager.HttpConstant;
import com.ixredex.user.modules.charts.constant.ChartsConfig;
import com.ixredex.user.modules.charts.ui.LineChartActivity;
import com.ixredex.user.modules.charts.ui.StepChartActivity;
import com.ixredex.user.modules.healthhome.adapter.CardPagerAdapter;
import com.ixredex.user.modules.healthhome.adapter.HealthListAdapter;
import com.ixredex.user.modules.healthhome.bean.HealthPageEqData;
import com.ixredex.user.modules.healthhome.bean.HealthPageUserData;
import com.ixredex.user.modules.healthhome.contract.HealthHomePageContract;
import com.ixredex.user.modules.healthhome.presenter.HealthHomePagePresenter;
import com.ixredex.user.modules.healthhome.utils.ShadowTransformer;
import com.ixredex.user.modules.qrcode.activity.CaptureActivity;
import com.ixredex.user.modules.qrcode.bean.QrCodeBean;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.bean.SelectEvent;
import com.ixredex.user.modules.relationship.ui.BindingClothing;
import com.ixredex.user.modules.relationship.ui.CreateUserInfoActivity;
import com.ixredex.user.modules.relationship.ui.InstructionsActivity;
import com.ixredex.user.modules.relationship.ui.ManualCalibrationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 健康页面
 */
public class HealthHomePageFragment extends BaseCommonFragment<HealthHomePageContract.IHealthHomePageView, HealthHomePagePresenter> implements HealthHomePageContract.IHealthHomePageView, SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, AddFollowupBottomDialog.OnClickBottomDialogListener, HealthListAdapter.OnHealthListAdapterListener, CardPagerAdapter.OnCardPagerAdapterListener {

    /**
     * Shows the update time of the current card, or the current time when the card has none;
     * hidden when there are no users or when the pager is past the last card.
     */
    private TextView tv_refresh_time;
    /**
     * Panel shown when the current device has calibration 0 or bluetoothType false; it holds
     * btn_calibration.
     */
    private RelativeLayout uncalibrated;
    /**
     * Its label is set to one of two texts by the visibility rule, and onClick picks the activity
     * to open from that label.
     */
    private Button btn_calibration;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShadowTransformer mCardShadowTransformer;
    private CardPagerAdapter mCardAdapter;
    /**
     * Parallel to cardDataList; both are handed to CardPagerAdapter and refilled together, with a
     * null slot for each data entry, so the two sizes stay equal.
     */
    private List<CardView> cardViewList;
    private ViewPager mViewPager;
    private RecyclerView rlv_health_list;
    private LinearLayout layout_followup_empty;
    private HealthListAdapter healthListAdapter;
    /**
     * Read in onHasScanQrCodePermission: true gives intent type 1 and request code 1, false gives
     * type 2 and request code 2.
     */
    private boolean isNewFollowup = true;//捕获二维码对话框的点击动作是否为新增关注
    /**
     * Holds the same entries as the presenter's mData after initData, so onPageSelected can use
     * its size as the bound for real cards.
     */
    private List<HealthPageUserData> cardDataList;
    /**
     * Rebound every time the header is re-inflated; getLineChartData reads and configures this
     * chart, so it must point at the current header's chart before that call.
     */
    private LineChart lineChart1;
    private RelativeLayout ll_heart_rate_waveform;
    private ImageView iv_heart_rate_waveform;
    /**
     * getLineChartData writes the instruction text here, so it must also be bound before that
     * call.
     */
    private TextView tv_heart_rate_waveform;
    private ImageView iv_background;
    private Button btn_result_shows;
    /**
     * Inflated anew on each rebuild; the previous header is removed from the adapter first, so the
     * list shows one header at a time.
     */
    private View headerView;
    /**
     * A RESULT_OK for this code makes onActivityResult call refreshData.
     */
    public static final int REQUESTCODE_ELDER_DETIAL = 5;//查看使用者详情
    /**
     * Used when CreateUserInfoActivity is started after a scan for a new follow; a RESULT_OK for
     * it opens the detail screen and then refreshes.
     */
    private final int REQUESTCODE_CREATE_USER = 4;
    /**
     * 刷新数据计时器
     */
    private RefreshDataTimer refreshDataTimer;

    @Override
    @NonNull
    protected HealthHomePagePresenter createPresenter() {
        // Casts the context to BaseActivity, so the hosting activity must be a BaseActivity, or a
        // ClassCastException is thrown here.
        return new HealthHomePagePresenter((BaseActivity) getContext());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_health_home_page;
    }

    /**
     * Binds the page views and applies the calibration visibility rule when the presenter already
     * holds data. It then builds the card pager with one null placeholder card, adds the shadow
     * transformer and styles the pull-to-refresh spinner. The list adapter is not created here;
     * initData does that.
     */
    @Override
    public void initView(View successView) {
        swipeRefreshLayout = successView.findViewById(R.id.swipe_refresh_layout);
        mViewPager = successView.findViewById(R.id.viewPager);
        layout_followup_empty = successView.findViewById(R.id.layout_followup_empty);
        tv_refresh_time = successView.findViewById(R.id.tv_refresh_time);
        uncalibrated = successView.findViewById(R.id.uncalibrated);
        rlv_health_list = successView.findViewById(R.id.rlv_health_list);
        btn_calibration = successView.findViewById(R.id.btn_calibration);
        // Hidden by default; it is shown only when mData exists but is empty.
        layout_followup_empty.setVisibility(View.GONE);
        // A null mData skips every visibility decision, leaving the views as the layout defines
        // them.
        if (basePresenter.mData != null) {
            if (basePresenter.mData.size() != 0) {
                // Visibility rule, repeated in initData and onPageSelected, so keep the three
                // copies in step. bluetoothType true with calibration 0 shows the panel with the
                // calibrate label and hides the list. bluetoothType true with any other
                // calibration value shows the list and the refresh layout. bluetoothType false
                // shows the panel with the connect label and the list, but hides the refresh
                // layout.
                if (basePresenter.mData.get(mViewPager.getCurrentItem()).getBluetoothType()){
                    if(basePresenter.mData.get(mViewPager.getCurrentItem()).getCalibration() == 0){
                        uncalibrated.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlv_health_list.setVisibility(View.GONE);
                        btn_calibration.setText("点击校准");
                    }else{
                        uncalibrated.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlv_health_list.setVisibility(View.VISIBLE);
                    }
                }else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlv_health_list.setVisibility(View.VISIBLE);
                    uncalibrated.setVisibility(View.VISIBLE);
                    btn_calibration.setText("连接衣服");
                }
            } else {
                // With no users, the refresh time is hidden and the empty-follow layout takes its
                // place.
                tv_refresh_time.setVisibility(View.GONE);
                layout_followup_empty.setVisibility(View.VISIBLE);
            }
        }
        // The fragment is passed for both constructor arguments; its onCardItemClick handles card
        // taps.
        mCardAdapter = new CardPagerAdapter(this, this);
        mViewPager.setOffscreenPageLimit(3);//ViewPager缓存的页面数
        cardDataList = new ArrayList<HealthPageUserData>();
        cardViewList = new ArrayList<CardView>();
        cardDataList.add(null);//这里添加一个null用于显示添加关注卡片
        // A matching null view slot keeps cardViewList the same length as cardDataList.
        cardViewList.add(null);
        mCardAdapter.setData(cardDataList, cardViewList);
        mViewPager.setAdapter(mCardAdapter);
        //给mViewPager添加阴影动画处理，设置为0时，取消阴影处理
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        // Turns on the transformer's scaling.
        mCardShadowTransformer.enableScaling(true);
        // false keeps the pager's normal drawing order while the transformer runs.
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_dark, android.R.color.holo_orange_light);
        //刷新圆圈显示位置
        swipeRefreshLayout.setProgressViewOffset(false, 0, 60);
    }

    /**
     * The first resume creates the timer, whose task starts a worker thread that loads waveform
     * data and then calls refreshData. Later resumes call refreshData at once instead. Every
     * resume then starts the timer again, since onStop stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshDataTimer == null) {
            refreshDataTimer = new RefreshDataTimer(getHandler(), new Runnable() {
                @Override
                public void run() {
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // The user id is turned into a string by concatenation; for example,
                            // an id of 42 is passed as "42".
                            basePresenter.loadWaveformData(BaseApplicaion.getInstance().getUserInfo().getId()+"");
                            // Runs on the same worker thread, after loadWaveformData returns.
                            refreshData();
                        }
                    }.start();
                }
            });
        } else {
            refreshData();
        }
        refreshDataTimer.onTimerStart15();
    }

    /**
     * Filled by the instance initializer below when the fragment object is constructed, not when
     * it is shown.
     */
    int year, month, day;
    Calendar calendar = Calendar.getInstance();
    String currDate;

    {
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the calendar month number.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE) - 1;
        // Zero-pads month and day; for example, month index 2 and date 5 give month 3 and day 4,
        // written as "03" and "04" after the year.
        currDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }

    /**
     * Rebuilds the cards from the presenter's mData and shows the empty layout when the list is
     * empty. It then creates the list adapter, or refills it, with a new header whose chart comes
     * from getLineChartData for the current pager item. Finally it stamps the refresh time and
     * applies the calibration visibility rule. mData must be non-null here, because the first line
     * already dereferences it.
     */
    @Override
    public void initData() {
        LogUtils.e(TAG, "yanshi - initData:" + basePresenter.mData.toString());
        // Both card lists are cleared and refilled together so their sizes match before
        // notifyDataSetChanged.
        cardDataList.clear();
        cardViewList.clear();
        cardDataList.addAll(basePresenter.mData);
        for (int i = 0; i < basePresenter.mData.size(); i++) {
            cardViewList.add(null);
        }
        // No users: show the empty layout, hide the calibration panel, and strip the header if an
        // adapter already exists.
        if (basePresenter.mData.size() == 0) {
            layout_followup_empty.setVisibility(View.VISIBLE);
            uncalibrated.setVisibility(View.GONE);
            if (healthListAdapter != null) {
                healthListAdapter.removeAllHeaderView();
            }
        } else {
            layout_followup_empty.setVisibility(View.GONE);
        }
        // Called only after both card lists are refilled, so the adapter sees lists of matching
        // size.
        mCardAdapter.notifyDataSetChanged();
        LogUtils.e("当前选中的卡片坐标：" + mViewPager.getCurrentItem());
        // The first call sets up the layout manager and adapter. Later calls reuse the adapter and
        // only swap its data and header.
        if (healthListAdapter == null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            rlv_health_list.setLayoutManager(layoutManager1);
            // Starts with the current card's detail list, or an empty list; for example, with 3
            // users and the pager on item 1, it uses the detail list of mData.get(1).
            healthListAdapter = new HealthListAdapter(basePresenter.mData.size() > 0 ? basePresenter.mData.get(mViewPager.getCurrentItem()).getDetail() : new ArrayList<HealthPageEqData>(), HealthHomePageFragment.this);
            if(healthListAdapter.getHeaderLayout() != null){
                healthListAdapter.removeAllHeaderView();
            }
            // Inflated with a null parent, so the next line sets its layout params by hand.
            headerView = getActivity().getLayoutInflater().inflate(R.layout.item_health_head, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Bound before getLineChartData, which reads this chart's data and configures its
            // axes.
            lineChart1 = headerView.findViewById(R.id.hear_Line_Chart1);
            ll_heart_rate_waveform = headerView.findViewById(R.id.ll_heart_rate_waveform);
            iv_heart_rate_waveform = headerView.findViewById(R.id.iv_heart_rate_waveform);
            tv_heart_rate_waveform = headerView.findViewById(R.id.tv_heart_rate_waveform);
            iv_background = headerView.findViewById(R.id.iv_background);
            btn_result_shows = headerView.findViewById(R.id.btn_result_shows);
            // Opens InstructionsActivity when the header's result button is tapped.
            btn_result_shows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),InstructionsActivity.class);
                    startActivity(intent);
                }
            });
            // May be null when there are no users or no waveform entries; the chart is given that
            // value as it is.
            LineData mLineData = getLineChartData(mViewPager.getCurrentItem());
            lineChart1.setData(mLineData);
            // The header is added before the adapter is attached to the RecyclerView.
            healthListAdapter.addHeaderView(headerView);
            rlv_health_list.setAdapter(healthListAdapter);
        } else {
            if (basePresenter.mData.size() > 0) {
                // An in-range pager index rebuilds the detail list and header for that card. An
                // out-of-range index falls back to the first user.
                if (mViewPager.getCurrentItem() < basePresenter.mData.size()) {

                    if(healthListAdapter.getHeaderLayout() != null){
                        healthListAdapter.removeAllHeaderView();
                    }
                    //滑动之后重新绑定数据
                    healthListAdapter.setNewData(basePresenter.mData.get(mViewPager.getCurrentItem()).getDetail());
                    headerView = getActivity().getLayoutInflater().inflate(R.layout.item_health_head, null);
                    headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    lineChart1 = headerView.findViewById(R.id.hear_Line_Chart1);
                    ll_heart_rate_waveform = headerView.findViewById(R.id.ll_heart_rate_waveform);
                    iv_heart_rate_waveform = headerView.findViewById(R.id.iv_heart_rate_waveform);
                    tv_heart_rate_waveform = headerView.findViewById(R.id.tv_heart_rate_waveform);
                    btn_result_shows = headerView.findViewById(R.id.btn_result_shows);
                    btn_result_shows.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),InstructionsActivity.class);
                            startActivity(intent);
                        }
                    });
                    LineData mLineData = getLineChartData(mViewPager.getCurrentItem());
                    lineChart1.setData(mLineData);
                    healthListAdapter.addHeaderView(headerView);
                    if (basePresenter.mData.size() == 0) {
                        healthListAdapter.removeAllHeaderView();
                        layout_followup_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when the pager index is at or past the data size; for example, pager
                    // item 3 with 2 users. Moving to item 0 changes the page, so ViewPager calls
                    // onPageSelected(0), which rebuilds the header for that user.
                    healthListAdapter.setNewData(basePresenter.mData.get(0).getDetail());
                    mViewPager.setCurrentItem(0);
                    LogUtils.e("数据越界，选项卡和数据重置到一个使用着");
                }
            } else {
                // No users: the list is emptied but keeps its adapter.
                healthListAdapter.setNewData(new ArrayList<HealthPageEqData>());
            }
        }
        // The timer is null when initData runs before the first onResume.
        if (refreshDataTimer != null) {
            refreshDataTimer.setLatestRefreshTime(System.currentTimeMillis());
        }
        // Uses the current card's update time when a card exists; otherwise it uses the current
        // time.
        if (basePresenter.mData != null && basePresenter.mData.size() > 0 && basePresenter.mData.get(mViewPager.getCurrentItem()) != null) {
            tv_refresh_time.setText("更新时间：" + StringUtils.formatData(getString(R.string.dateFormat_year_month_day_hour), basePresenter.mData.get(mViewPager.getCurrentItem()).getUpdatetime()));
        } else {
            tv_refresh_time.setText("更新时间：" + StringUtils.formatData(getString(R.string.dateFormat_year_month_day_hour), System.currentTimeMillis()));
        }
        // Same visibility rule as in initView and onPageSelected, applied after every data load.
        if (basePresenter.mData.size() > 0){
            if (basePresenter.mData.get(mViewPager.getCurrentItem()).getBluetoothType()){
                if(basePresenter.mData.get(mViewPager.getCurrentItem()).getCalibration() == 0){
                    uncalibrated.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlv_health_list.setVisibility(View.GONE);
                    btn_calibration.setText("点击校准");
                }else{
                    uncalibrated.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlv_health_list.setVisibility(View.VISIBLE);
                }
            }else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlv_health_list.setVisibility(View.VISIBLE);
                uncalibrated.setVisibility(View.VISIBLE);
                btn_calibration.setText("连接衣服");
            }
        }
    }

    @Override
    public void initListener() {
        // refreshData is not called here; the spinner is stopped in pullRefreshCompleteUI.
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听
        mViewPager.addOnPageChangeListener(this);//设置viewpager切换监听
        // The fragment handles calibration-button taps; onClick(View, int) branches on the
        // button's label.
        btn_calibration.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    /**
     * The last identity code from a SelectEvent; it is passed as the "c" extra to
     * CreateUserInfoActivity after a new-follow scan.
     */
    public int selectCode;

    //选择身份事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEventBus(SelectEvent selectEvent) {
        selectCode = selectEvent.getCode();
    }

    //绑定成功（延时4秒刷新数据）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEvent(UserEvent userEvent) {
        // Only a success code triggers the delayed refresh; other codes are only logged.
        LogUtils.e(TAG, "yanshi - userEvent:" + userEvent.getCode());
        if (userEvent.getCode() == HttpConstant.HTTP_SUCCESS_CODE) {
            // A worker thread waits 4000 ms and then posts refreshData to the UI thread, so the
            // main thread is not blocked during the wait.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short, and the refresh still runs.
                        e.printStackTrace();
                    }
                    Activity activity = getActivity();
                    // The fragment may be detached during the wait, so the refresh is skipped when
                    // it has no activity.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Requires a non-empty mData with the pager on a real card. The checks run in order: role 1
     * shows a no-permission toast, an offline device shows an offline toast, and only then does
     * the button label pick BindingClothing or ManualCalibrationActivity.
     */
    @Override
    public void onClick(View v, int id) {
            if (basePresenter.mData.get(mViewPager.getCurrentItem()).getRole() == 1) {
                showToast("观察者无操作权限！");
            } else if(!basePresenter.mData.get(mViewPager.getCurrentItem()).getmDevOnline()){
                showToast("设备不在线！");
            }else if(btn_calibration.getText() == "连接衣服"){
                 if (id == R.id.btn_calibration){
                     Intent i=new Intent(getActivity(),BindingClothing.class);
                     // BindingClothing gets the device's eqid and IMEI and the user id.
                     i.putExtra("eqid",basePresenter.mData.get(mViewPager.getCurrentItem()).getEqid());
                     i.putExtra("IMEI",basePresenter.mData.get(mViewPager.getCurrentItem()).getImei());
                     i.putExtra("id",basePresenter.mData.get(mViewPager.getCurrentItem()).getUserid());
                     startActivity(i);
                }
            }else if(btn_calibration.getText() == "点击校准"){
                 if (id == R.id.btn_calibration){
                     Intent i=new Intent(getActivity(),ManualCalibrationActivity.class);
                     // Calibration gets only the IMEI and the user id, without eqid.
                     i.putExtra("IMEI",basePresenter.mData.get(mViewPager.getCurrentItem()).getImei());
                     i.putExtra("id",basePresenter.mData.get(mViewPager.getCurrentItem()).getUserid());
                     startActivity(i);
                 }
            }
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFail() {

    }

    /**
     * refreshData runs on the UI thread while the waveform reload runs on its own thread, so the
     * two can finish in either order.
     */
    @Override
    public void onRefresh() {
        LogUtils.e(TAG + "onRefresh");
        refreshData();
        //刷新时得到最新心率
        new Thread(){
            @Override
            public void run() {
                super.run();
                basePresenter.loadWaveformData(BaseApplicaion.getInstance().getUserInfo().getId()+"");
            }
        }.start();

    }

    @Override
    public void pullRefreshCompleteUI() {
        super.pullRefreshCompleteUI();
        // Guarded because this callback can arrive before initView has bound the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * For a position inside cardDataList, applies the calibration visibility rule, swaps the
     * list's data to that card's detail, and rebuilds the header and chart for it. A position past
     * the data shows the empty-follow state instead.
     */
    @Override
    public void onPageSelected(int position) {
        if (position < cardDataList.size()) {

            layout_followup_empty.setVisibility(View.GONE);

            if (basePresenter.mData.get(mViewPager.getCurrentItem()).getBluetoothType()){
                if(basePresenter.mData.get(mViewPager.getCurrentItem()).getCalibration() == 0){
                    uncalibrated.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlv_health_list.setVisibility(View.GONE);
                    btn_calibration.setText("点击校准");
                }else{
                    uncalibrated.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlv_health_list.setVisibility(View.VISIBLE);
                }
            }else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlv_health_list.setVisibility(View.VISIBLE);
                uncalibrated.setVisibility(View.VISIBLE);
                btn_calibration.setText("连接衣服");
            }
            tv_refresh_time.setVisibility(View.VISIBLE);
            // The new detail list is set before the old header is removed and the new one added.
            healthListAdapter.setNewData(basePresenter.mData.get(position).getDetail());
            if(healthListAdapter.getHeaderLayout() != null){
                healthListAdapter.removeAllHeaderView();
            }
            headerView = getActivity().getLayoutInflater().inflate(R.layout.item_health_head, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lineChart1 = headerView.findViewById(R.id.hear_Line_Chart1);
            ll_heart_rate_waveform = headerView.findViewById(R.id.ll_heart_rate_waveform);
            iv_heart_rate_waveform = headerView.findViewById(R.id.iv_heart_rate_waveform);
            tv_heart_rate_waveform = headerView.findViewById(R.id.tv_heart_rate_waveform);
            btn_result_shows = headerView.findViewById(R.id.btn_result_shows);
            btn_result_shows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),InstructionsActivity.class);
                    startActivity(intent);
                }
            });
                // The header's chart is freshly inflated and has no data, so getLineChartData
                // builds a new data set for this position.
                LineData mLineData = getLineChartData(position);

            lineChart1.setData(mLineData);
            healthListAdapter.addHeaderView(headerView);
            // The header is removed and the empty layout shown if mData is empty.
            if (basePresenter.mData.size() == 0) {
                healthListAdapter.removeAllHeaderView();
                layout_followup_empty.setVisibility(View.VISIBLE);
            }
            // A card with no update time shows the current time instead.
            if (basePresenter.mData != null && basePresenter.mData.get(position).getUpdatetime() != null) {
                tv_refresh_time.setText("更新时间：" + StringUtils.formatData(getString(R.string.dateFormat_year_month_day_hour), basePresenter.mData.get(position).getUpdatetime()));
            } else {
                tv_refresh_time.setText("更新时间：" + StringUtils.formatData(getString(R.string.dateFormat_year_month_day_hour), System.currentTimeMillis()));
            }
        } else {
            // A position past the last real card hides the calibration panel, the refresh layout
            // and the time, and shows the empty-follow layout.
            layout_followup_empty.setVisibility(View.VISIBLE);
            uncalibrated.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_refresh_time.setVisibility(View.GONE);
        }
    }
    /**
    * @Description 健康说明
    */
    public String getInstructionsData(int i){
        String instructions = "";
        if (basePresenter.mData.size() != 0 && basePresenter.waveformList.size() != 0) {
            for (int k = 0; k < basePresenter.waveformList.size(); k++) {
                if (basePresenter.mData.get(i).getImei().equals(basePresenter.waveformList.get(k).getImei())) {
                    if(basePresenter.waveformList.get(k).getInstructions() == null){
                        instructions = "没有体检数据！";
                    }else{
                        instructions = basePresenter.waveformList.get(k).getInstructions();
                    }
                }
            }
        }
        return instructions;
    }
    /**
     * @Description 心跳直线图
     */
    public LineData getLineChartData(int i){
        LineData mLineData = null;
        if (basePresenter.mData.size() != 0 && basePresenter.waveformList != null && basePresenter.waveformList.size() != 0) {
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            if (lineChart1.getLineData() == null) {
                for (int k = 0; k < basePresenter.waveformList.size(); k ++) {
                    // user i must be a valid index in mData, or get throws.
                    if (basePresenter.mData.get(i).getImei().equals(basePresenter.waveformList.get(k).getImei())) {
                        yValues.clear();
                        String datas1;
                        if(basePresenter.waveformList.get(k).getData() == null){
                            // A null data string is replaced by 81 values of 1: "1" followed by 80
                            // more ",1".
                            datas1 = "1";
                            for (int l = 0; l < 80; l++) {
                                datas1 = datas1+",1";
                            }
                        }else {
                            datas1 = basePresenter.waveformList.get(k).getData();
                        }
                        // Every comma-separated token must parse as a float; an empty token, as in
                        // "3,,4", makes parseFloat throw NumberFormatException.
                        String[] arr = datas1.split(",");
                        Log.e(TAG, "initData: " + Arrays.toString(arr));
                        for (int j = 0; j < arr.length; j++) {
                            // X is the sample index and Y is the parsed value; for example,
                            // "10,20" gives points (0,10) and (1,20).
                            yValues.add(new Entry(j ,Float.parseFloat(arr[j])));
                        }
                        LineDataSet lineDataSet = new LineDataSet(yValues,"");
                        lineDataSet.setDrawCircles(false);//曲线转角处是否画大圆点
                        lineDataSet.setColor(Color.parseColor("#2073b7"));
                        mLineData = new LineData(lineDataSet);
                        XAxis xa = lineChart1.getXAxis();//操作X坐标轴和Y坐标轴
                        YAxis ya = lineChart1.getAxisLeft();
                        YAxis yar = lineChart1.getAxisRight();
                        xa.setEnabled(false);
                        yar.setEnabled(false);
                        // The Y axis is fixed to run from zero up to 255.
                        ya.setAxisMaxValue(255f);
                        ya.setTextColor(Color.parseColor("#2073b7"));
                        ya.setAxisLineColor(Color.parseColor("#2073b7"));
                        ya.enableGridDashedLine(10, 10, 0);
                        ya.setStartAtZero(true);
                        Legend legend = lineChart1.getLegend();
                        legend.setForm(Legend.LegendForm.NONE);
                        legend.setTextColor(Color.WHITE);
                        //隐藏描述label
                        Description description = new Description();
                        description.setEnabled(false);
                        lineChart1.setDescription(description);
                        //双指缩放
                        lineChart1.setScaleEnabled(false);
                        //背景网格
                        lineChart1.setDrawGridBackground(false);
                        lineChart1.setHighlightPerDragEnabled(true);
                        //在X轴以外的双指缩放
                        lineChart1.setPinchZoom(true);
                        // Scales the X zoom to the sample count over 300; 600 samples give 2.0,
                        // and the 81-value placeholder gives 0.27.
                        float ratio = (float)arr.length / 300f;
                        // The zoom is centred at point (0,0), with the Y scale left at 1.
                        lineChart1.zoom(ratio, 1, 0, 0);
                        lineDataSet.setHighlightEnabled(false);
                        break;
                    }else {
                        // A non-matching entry builds a flat placeholder but does not break, so a
                        // later matching entry can still replace it.
                        yValues.clear();
                        String datas1 = "1";
                        for (int l = 0; l < 80; l++) {
                            datas1 = datas1+",1";
                        }

                        String[] arr = datas1.split(",");
                        Log.e(TAG, "initData: " + Arrays.toString(arr));
                        for (int j = 0; j < arr.length; j++) {
                            yValues.add(new Entry(j ,Float.parseFloat(arr[j])));
                        }
                        LineDataSet lineDataSet = new LineDataSet(yValues,"");
                        lineDataSet.setDrawCircles(false);//曲线转角处是否画大圆点
                        lineDataSet.setColor(Color.parseColor("#2073b7"));
                        mLineData = new LineData(lineDataSet);
                        XAxis xa = lineChart1.getXAxis();//操作X坐标轴和Y坐标轴
                        YAxis yar = lineChart1.getAxisRight();
                        YAxis ya = lineChart1.getAxisLeft();
                        xa.setEnabled(false);
                        yar.setEnabled(false);
                        // Only the placeholder path caps the X axis at 300.
                        xa.setAxisMaxValue(300f);
                        ya.setAxisMaxValue(255f);//最大值
                        ya.setTextColor(Color.parseColor("#2073b7"));
                        ya.setAxisLineColor(Color.parseColor("#2073b7"));
                        ya.enableGridDashedLine(10, 10, 0);
                        ya.setStartAtZero(true);
                        Legend legend = lineChart1.getLegend();
                        legend.setForm(Legend.LegendForm.NONE);
                        legend.setTextColor(Color.WHITE);
                        //隐藏描述label
                        Description description = new Description();
                        description.setEnabled(false);
                        lineChart1.setDescription(description);
                        //双指缩放
                        lineChart1.setScaleEnabled(false);
                        //背景网格
                        lineChart1.setDrawGridBackground(false);
                        lineChart1.setHighlightPerDragEnabled(true);
                        //在X轴以外的双指缩放
                        lineChart1.setPinchZoom(true);
                        float ratio = (float)arr.length / 300f;
                        lineChart1.zoom(ratio, 1, 0, 0);

                        lineDataSet.setHighlightEnabled(false);
                    }
                }
            }
        }
        // Always runs, so the instruction text is refreshed even when no chart data was built.
        tv_heart_rate_waveform.setText(getInstructionsData(i));
        return mLineData;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClickNewFollowup() {
        // Marks the scan as a new follow before scanning starts.
        isNewFollowup = true;
        scanQrCode();
    }

    @Override
    public void onClickExistingFollowup() {
        // Marks the scan as a follow of an existing device.
        isNewFollowup = false;
        scanQrCode();
    }

    @Override
    public void onHasScanQrCodePermission() {
        super.onHasScanQrCodePermission();
        QrCodeBean qrCodeBean = new QrCodeBean();
        if (isNewFollowup) {
            // Intent type 1 goes with request code 1 below, and type 2 with request code 2, so
            // onActivityResult can tell the two flows apart.
            qrCodeBean.setIntentType(1);
        } else {
            qrCodeBean.setIntentType(2);
        }
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        intent.putExtra("data", qrCodeBean);
        startActivityForResult(intent, isNewFollowup ? 1 : 2);
    }

    /**
     * An empty category returns at once. Categories "2", "3" and "8" open the line chart for the
     * item's IMEI with a chart type; "9" opens the step chart through loopActivity. "1" and any
     * other value do nothing.
     */
    @Override
    public void onClickItem(HealthPageEqData item) {
        if (TextUtils.isEmpty(item.getCategory()))
            return;
        Intent intent = new Intent();

        switch (item.getCategory()) {
            case "1":
                break;
            // 2 心率
            case "2":
                intent.setClass(getContext(), LineChartActivity.class);
                intent.putExtra("IMEI", item.getImei());
                intent.putExtra("type", ChartsConfig.CHART_TYPE_HEARTRATE);
                startActivity(intent);
                break;
            // 3 血压
            case "3":
                intent.setClass(getContext(), LineChartActivity.class);
                intent.putExtra("IMEI", item.getImei());
                intent.putExtra("type", ChartsConfig.CHART_TYPE_BLOODPRESSURE);
                startActivity(intent);
                break;

            // 8 心电
            case "8":
                intent.setClass(getContext(), LineChartActivity.class);
                intent.putExtra("IMEI", item.getImei());
                intent.putExtra("type", ChartsConfig.CHART_TYPE_HRV);
                startActivity(intent);
                break;
            // 9 步数
            case "9":
                intent.setClass(getContext(), StepChartActivity.class);
                intent.putExtra("IMEI", item.getImei());
                loopActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Code 2 (existing follow) sends the scanned IMEI and the user id to authObserved. Code 1 (new
     * follow) opens CreateUserInfoActivity with selectCode. Code 4 opens the detail screen as
     * manager and refreshes. Code 5 only refreshes. Each step needs RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String IMEI = data.getStringExtra("data");
                // The scanned IMEI is URL-encoded before it goes into the query; for example, "a
                // b" becomes "a+b".
                String observed = "http://api.example:8080/app/usereq/addqrcodObserved?imei=" + encodeQueryValue(IMEI) + "&authorized=已授权" + "&mid=" + BaseApplicaion.getInstance().getUserInfo().getId();
                Log.d(TAG, "123observed: " + observed);
                if (observed.contains("http://api.example:8080")) {
                    basePresenter.authObserved(observed);
                } else {
                    showToast(getString(R.string.qrcode_error));
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String IMEI = data.getStringExtra("data");
                if (!TextUtils.isEmpty(IMEI)) {
                    Intent intent = new Intent(getContext(), CreateUserInfoActivity.class);
                    intent.putExtra("IMEI", IMEI);
                    intent.putExtra("c", selectCode);
                    // A RESULT_OK from this activity comes back here under
                    // REQUESTCODE_CREATE_USER.
                    startActivityForResult(intent, REQUESTCODE_CREATE_USER);
                }
            }
        } else if (requestCode == REQUESTCODE_CREATE_USER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String IMEI = data.getStringExtra("data");
                if (!TextUtils.isEmpty(IMEI)) {
                    Intent intent = new Intent(getContext(), EldersDetailInfoActivity.class);
                    intent.putExtra("IMEI", IMEI);
                    intent.putExtra("isManagement", true);
                    startActivityForResult(intent, REQUESTCODE_ELDER_DETIAL);
                }
            }
            // Runs whether or not the result carried an IMEI.
            refreshData();
        } else if (requestCode == REQUESTCODE_ELDER_DETIAL && resultCode == Activity.RESULT_OK) {
            LogUtils.e("查看使用者详情，返回刷新数据");
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is a charset
     * every Java platform must support, so the empty-string fallback is not reached in practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void becomeObserverSuccess(String imei) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                basePresenter.loadWaveformData(BaseApplicaion.getInstance().getUserInfo().getId()+"");
            }
        }.start();
        refreshData();
        Intent intent = new Intent(getContext(), EldersDetailInfoActivity.class);
        intent.putExtra("IMEI", imei);
        intent.putExtra("isManagement", false);
        // A RESULT_OK from the detail screen triggers another refresh through
        // REQUESTCODE_ELDER_DETIAL.
        startActivityForResult(intent, REQUESTCODE_ELDER_DETIAL);
    }

    @Override
    public void showChartDataView(ArrayList<Entry> values, String type) {
    }

    @Override
    public void showTemperatureChartDataView(ArrayList<Entry> values) {

    }

    @Override
    public void onCardItemClick(HealthPageUserData item) {
        Intent intent = new Intent(getContext(), EldersDetailInfoActivity.class);
        intent.putExtra("IMEI", item.getImei());
        // A null management flag counts as false, so the boxed value is not unboxed when it is
        // null.
        intent.putExtra("isManagement", item.getManagenment() == null ? false : item.getManagenment());
        startActivityForResult(intent, REQUESTCODE_ELDER_DETIAL);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshDataTimer != null) {
            // Stops the periodic refresh while the fragment is not visible; onResume starts it
            // again.
            refreshDataTimer.onTimerStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus holds no reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
