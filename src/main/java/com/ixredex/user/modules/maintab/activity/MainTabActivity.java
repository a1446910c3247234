/*
 * Hosts the app's main screen, a ViewPager of two fragments driven by a bottom tab bar, and keeps
 * the pager page, currentPosition and the highlighted tab in step. Tab taps reach setPosition,
 * which moves the pager; the pager's onPageSelected then records the position, re-highlights the
 * tab and may refresh the page's fragment. Fragments that are BaseCommonFragment also refresh once
 * their views are inflated, through the listener set in initListener. initView must run before
 * initData, which needs the views, and initData before initListener, which reads mFragments. A
 * local broadcast receiver is registered in initView and released in onDestroy.
 */
package com.ixredex.user.modules.maintab.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.base.fragment.BaseFragment;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.contract.MainContract;
import com.ixredex.user.interfaces.OnViewInflateFinishListener;
import com.ixredex.user.modules.healthhome.ui.HealthHomePageFragment;
import com.ixredex.user.modules.maintab.adapter.FragmentMaintabAdapter;
import com.ixredex.user.modules.maintab.fragment.MineFragment;
import com.ixredex.user.modules.maintab.presenter.MainPresenterImpl;
import com.ixredex.user.receiver.TokenErrorReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseCommonActivity<MainContract.IMainView, MainPresenterImpl>
        implements MainContract.IMainView, OnViewInflateFinishListener, ViewPager.OnPageChangeListener {

    /**
     * Set in initView and paged through by setPosition; page changes come back through
     * onPageSelected.
     */
    private ViewPager viewPager;
    /**
     * Index i here is the page for tabs[i]; initListener and onActivityResult rely on that order.
     */
    private List<BaseFragment> mFragments;
    private FragmentMaintabAdapter mAdapter;
    /**
     * Index of the page shown now; written only in initData and onPageSelected, so it always
     * matches the pager's last reported page.
     */
    private int currentPosition;
    //底部tab
    private LinearLayout[] tabs = new LinearLayout[2];
    //当前的tab
    private LinearLayout mCurrentTab;
    //广播接收器
    private TokenErrorReceiver receiver;
    //本地广播管理器
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected MainPresenterImpl createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    public void firstInit() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_activity_common_notitle;
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initTitleView() {

    }

    /**
     * The back key launches the home screen, so this activity stays alive in the background
     * instead of finishing. It is consumed here, so onBackPressed does not launch it again. Other
     * keys keep their usual handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        //不销毁该那个Activity，模拟home效果
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);//"android.intent.action.MAIN"
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        return true;
    }

    @Override
    public void initView(View successView) {
        viewPager = (ViewPager) successView.findViewById(R.id.view_pager);
        tabs[0] = (LinearLayout) successView.findViewById(R.id.ll_tab1);
        tabs[1] = (LinearLayout) successView.findViewById(R.id.ll_tab4);

        //注册广播监听器
        LogUtils.e("注册广播接收器");
        // Registered on the application context's LocalBroadcastManager, so only local broadcasts
        // with the TOKEN_ERROR_ACTION action reach it, until onDestroy unregisters it.
        receiver = new TokenErrorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TOKEN_ERROR_ACTION");
        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplicaion.getInstance());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initData() {
        currentPosition = 0;
        // Seeds mCurrentTab before onTabSelected, which deselects it first and would fail on null.
        mCurrentTab = tabs[currentPosition];

        mFragments = new ArrayList<>();

        mFragments.add(new HealthHomePageFragment());
        mFragments.add(new MineFragment());

        // With currentPosition 0 this deselects and then selects tabs[0], so the first tab starts
        // highlighted.
        onTabSelected();

        // Built only after the list is filled, so the pager gets both pages in tab order.
        mAdapter = new FragmentMaintabAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Each result goes to the fragment at index 1, MineFragment; any exception, such as
            // one thrown there, is printed and not rethrown.
            mFragments.get(1).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(this);
        // Uses tabs.length to index mFragments, so the list needs at least as many entries as
        // tabs; both hold 2 here.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            //每次先刷新数据，根据配置更改它
            BaseFragment baseFragment = mFragments.get(i);
            if (baseFragment instanceof BaseCommonFragment) {
                ((BaseCommonFragment) baseFragment).setOnViewInflateFinishListener(this);
            }
        }
    }

    @Override
    public void onClick(View v, int id) {
        // Maps the clicked tab's id to a page index and hands it to setPosition.
        switch (id) {
            case R.id.ll_tab1:
                setPosition(0);
                break;


            case R.id.ll_tab2:
                setPosition(1);
                break;

            case R.id.ll_tab3:
                setPosition(2);
                break;

            case R.id.ll_tab4:
                setPosition(3);
                break;
        }
    }

    public void setPosition(int position) {
        // Skips the jump when already on that page; otherwise the pager jumps without animation,
        // and currentPosition is updated only when the pager calls onPageSelected.
        if (currentPosition != position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Needs currentPosition already updated: the old tab is cleared, then the tab at the new
     * position is marked.
     */
    private void onTabSelected() {
        mCurrentTab.setSelected(false);
        mCurrentTab = tabs[currentPosition];
        mCurrentTab.setSelected(true);
    }

    @Override
    public void onViewInflateFinish(BaseCommonFragment needcallBackFragment) {
        // Called for fragments given this listener in initListener, so each loads its data once
        // its view exists.
        needcallBackFragment.refreshData();
    }

    //页面切换事件方法
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        onTabSelected();
        // Only BaseCommonFragment pages that report isNeedAutoUpdate reload on each visit; other
        // pages keep their data.
        if (mFragments.get(position) instanceof BaseCommonFragment) {
            BaseCommonFragment commonBaseFragment = (BaseCommonFragment) mFragments.get(position);
            if (commonBaseFragment.isNeedAutoUpdate()) {
                commonBaseFragment.refreshData();
            }
        }
        LogUtils.d(TAG + "onPageSelected:" + position);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // Launches the home screen the same way as onKeyDown, leaving this activity running, for
        // back presses that reach here.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No call to super, so nothing is written to outState by this activity.
        LogUtils.d(TAG + "-onSaveInstanceState");
        //不做super的存储
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.e(TAG + "-onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播监听器
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
