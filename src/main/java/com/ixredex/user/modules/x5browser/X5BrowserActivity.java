/*
 * Abstract base for in-app browser screens built on the X5 WebView. The url comes from the intent
 * in firstInit; initView looks up the webview and the two buttons and enables JavaScript; initData
 * loads the url; onClick reloads the page or hands the url to an outside app. Subclasses supply
 * the layout, and they can reach the two buttons through the protected fields.
 */
package com.ixredex.user.modules.x5browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseSimpleActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 浏览器基类: 用X5 WebView加载intent中的"url"; 子类布局需包含webview、iv_refresh、iv_more
 */
public abstract class X5BrowserActivity extends BaseSimpleActivity {

    private WebView webView;
    protected View ivRefresh;
    protected View ivMore;
    private String url;

    @Override
    public void firstInit() {
        super.firstInit();
        // Read once; the more button later uses this same value.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public void initView(View successView) {
        webView = (WebView) successView.findViewById(R.id.webview);
        ivRefresh = successView.findViewById(R.id.iv_refresh);
        ivMore = successView.findViewById(R.id.iv_more);
        // JavaScript is enabled so that pages relying on scripts work.
        webView.getSettings().setJavaScriptEnabled(true);
        //在当前页面内打开链接
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Loads the starting url. The refresh button later reloads whichever page is shown at that
        // moment.
        webView.loadUrl(url);
    }

    @Override
    public void initListener() {
        ivRefresh.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.iv_refresh) {
            webView.reload();
        } else if (id == R.id.iv_more) {
            //用系统浏览器打开
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void onDestroy() {
        // webView stays null if initView never ran, so it is checked before destroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
