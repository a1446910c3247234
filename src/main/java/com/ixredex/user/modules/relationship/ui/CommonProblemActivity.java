/*
 * Shows a help page for common problems in a WebView and lets the user collapse it. initView loads
 * the page with JavaScript enabled and routes the back button and the warning-notice row to
 * onClick(View). Back finishes the activity, and each tap on the row flips isWarningNotice,
 * swapping the row icon and hiding or showing the web view container. No presenter is created.
 */
package com.ixredex.user.modules.relationship.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BasePresenter;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

  private WebView webView;
  private LinearLayout linearLayout;
  private ImageView imageView;
  private LinearLayout linWebView;
  private ImageButton imageButton;
  /**
   * True means the web view is visible. The first tap sets it false, shows the selected icon and
   * sets the container to GONE; a second tap restores both.
   */
  private Boolean isWarningNotice = true;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  @NonNull
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  public void initTitleView() {

  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_common_problem;
  }

  @Override
  public void initView(View successView) {
    webView = (WebView) successView.findViewById(R.id.webview);
    linearLayout = (LinearLayout) successView.findViewById(R.id.lin_warning_notice);
    linWebView = (LinearLayout) successView.findViewById(R.id.lin_web_view);
    imageView = (ImageView) successView.findViewById(R.id.img_common_problem);
    imageButton = (ImageButton) successView.findViewById(R.id.title_btn_back_id);
    // Listeners are set here rather than in initListener, which is empty; both views report to
    // this class's onClick(View).
    linearLayout.setOnClickListener(this);
    imageButton.setOnClickListener(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl("http://help.example/faq/user/phone");
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListener() {

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.title_btn_back_id:
        finish();
        break;
      case R.id.lin_warning_notice:
        if (isWarningNotice) {
          imageView.setImageResource(R.mipmap.ic_common_problem_selection_true);
          isWarningNotice = false;
          linWebView.setVisibility(View.GONE);
        } else {
          imageView.setImageResource(R.mipmap.ic_common_problem_selection_false);
          isWarningNotice = true;
          linWebView.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;

    }

  }

  /**
   * Left empty; this screen's clicks are handled in onClick(View) above.
   */
  @Override
  public void onClick(View v, int id) {

  }

}
