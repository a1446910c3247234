/*
 * Shows a fixed remote web page in a WebView with JavaScript enabled, and closes when the title
 * back button is tapped. All setup happens in initView, and the screen uses no presenter.
 */
package com.ixredex.user.modules.relationship.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BasePresenter;

public class InstructionsActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, and nothing in this screen calls one.
        return null;
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_instructions;
    }

    @Override
    public void initView(View successView) {
        webView = (WebView) successView.findViewById(R.id.webview);
        imageButton = (ImageButton) successView.findViewById(R.id.title_btn_back_id);
        // The back button is wired here instead of in initListener. Its taps go to onClick(View)
        // below rather than to onClick(View, int).
        imageButton.setOnClickListener(this);
        // JavaScript is switched on before loadUrl so that scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl("http://dev.vendor.example/Mozi_new/user/measure");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_btn_back_id:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v, int id) {

    }
}
