/*
 * Demo screen built on the common base activity, which fetches data when the screen opens.
 * firstInit hands the presenter a fixed parameter. The presenter then delivers text through
 * onLoadingResultData, and initData puts that stored text on the tips view. The stock error and
 * empty pages are replaced with centered coloured text views, and a toast appears when either page
 * is shown. Several overrides only call the superclass and change nothing.
 */
package com.ixredex.user.demo.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.demo.contract.Demo2Contract;
import com.ixredex.user.demo.presenter.Demo2PresenterImpl;

public class Demo2Activity extends BaseCommonActivity<Demo2Contract.IDemo2View,Demo2PresenterImpl> implements Demo2Contract.IDemo2View{

    private TextView tvTips;
    /**
     * Holds the text from onLoadingResultData until initData copies it to tvTips; it stays null if
     * no result was delivered.
     */
    private String resultData;

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_demo2;
    }

    @NonNull
    @Override
    protected Demo2PresenterImpl createPresenter() {
        return new Demo2PresenterImpl();
    }

    @Override
    public void firstInit() {
        super.firstInit();
        // Passes the fixed parameter "10001" to the presenter once the base setup has run.
        basePresenter.setParams("10001");
    }

    @Override
    public boolean isShowImmerseLayout() {
        return super.isShowImmerseLayout();
    }


    @Override
    public void initTitleView() {
        setTitleText("标题:进入页面时获取数据");
    }

    @Override
    public int getLayoutRes() {
        return super.getLayoutRes();
    }

    @Override
    public View getCustomLoadingView() {
        return super.getCustomLoadingView();
    }

    @Override
    public void initView(View successView) {
        tvTips = (TextView) successView.findViewById(R.id.tv_tips);
    }

    @Override
    public void initData() {
        // Reads the stored result, so the tips view shows data only if onLoadingResultData ran
        // first.
        tvTips.setText(resultData);
    }

    @Override
    public void initListener() {
        // 当按钮或者其他控件需要点击事件时在此添加监听,然后在onClick(View v, int id)中处理点击事件
    }


    @Override
    public void onLoadingResultData(String data) {
        this.resultData = data;
    }

    @Override
    public void onShowErrorPager() {
        // Calls super first so the base error-page handling still runs, then adds a toast.
        super.onShowErrorPager();
        showToast("页面加载失败回调");
    }

    @Override
    public void onShowEmptyPager() {
        super.onShowEmptyPager();
        showToast("页面加载数据为空回调");
    }

    @Override
    public View getCustomErrorView() {
        // The error page is a centered red text view at text size 33, replacing the base layout.
        TextView textView=new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("自定义加载失败的布局,点击重新加载");
        textView.setTextColor(Color.parseColor("#ff0000"));
        textView.setTextSize(33);
        return textView;
    }

    @Override
    public View getCustomEmptyView() {
        // The empty page uses the same style as the error page, but in green.
        TextView textView=new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("自定义数据为空的UI,点击重新加载");
        textView.setTextColor(Color.parseColor("#00ff00"));
        textView.setTextSize(33);
        return textView;
    }

    @Override
    public boolean isEmptyCanRetry() {
        // Returning true matches the tap-to-reload text of the custom empty view.
        return true;
    }

    @Override
    protected int getOverridePendingTransitionMode() {
        return super.getOverridePendingTransitionMode();
    }


    /* 页面身体部分的点击事件放在此处*/
    @Override
    public void onClick(View v, int id) {
    }
}
