/*
 * Base for every screen, pairing the activity with an MVP presenter and fixing the startup
 * sequence. onCreate creates and attaches the presenter, inflates getLayoutRes and records the
 * first child of the content frame as rootView. It then calls firstInit, initTitleView and
 * initContent in that order. The class also owns a lazily created main-thread Handler and a
 * reusable loading dialog, and applies the chosen slide or fade animation on every start and
 * finish it performs. onDestroy dismisses the dialog, removes pending handler work and detaches
 * the presenter.
 */
package com.ixredex.user.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.utils.PermissionUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.interfaces.IUIOperationForActivity;
import com.ixredex.user.interfaces.TransitionMode;

/**
 * 所有Activity的基类
 * 顺序：创建presenter → setContentView → initTitleView → firstInit → initContent
 */
public abstract class BaseActivity<V extends BaseContract.IBaseView, T extends BasePresenter<V>> extends AppCompatActivity
        implements IUIOperationForActivity, BaseContract.IBaseView {

    /**
     * Built from the runtime class, so subclasses log under their own name, e.g.
     * --WelcomeActivity--.
     */
    public final String TAG = "--" + getClass().getSimpleName() + "--";
    public T basePresenter;
    public BaseApplicaion baseApp;
    public View rootView;
    private Handler handler;
    private Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApp = BaseApplicaion.getInstance();
        initPresenter();
        setContentView(getLayoutRes());
        // The first child of android.R.id.content is the root of the layout just set, so this must
        // be read after setContentView.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (isShowImmerseLayout()) {
            initImmersionBar();
        }
        firstInit();
        initTitleView();
        initContent();
    }

    /**
     * 页面内容初始化，BaseCommonActivity 改为加载页
     */
    protected void initContent() {
        // Button click wiring happens first, then initView, initData and initListener run in that
        // fixed order.
        UIUtils.findButtonAndSetOnClickListener(rootView, this);
        initView(rootView);
        initData();
        initListener();
    }

    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        basePresenter = createPresenter();
        if (basePresenter != null) {
            // The unchecked cast assumes the subclass implements the view type V. A null presenter
            // is allowed and leaves basePresenter null.
            basePresenter.attachView((V) this);
        }
    }

    @Override
    public void firstInit() {
    }

    public boolean isShowImmerseLayout() {
        return true;
    }

    /**
     * 沉浸式状态栏：不使用沉浸库，保持系统状态栏
     */
    public void initImmersionBar() {
    }

    @Override
    public void onClick(View v) {
        // Forwards to the two-argument onClick with the view id, so subclasses can switch on the
        // id.
        onClick(v, v.getId());
    }

    @Override
    public void pullRefreshCompleteUI() {
    }

    public Handler getHandler() {
        if (handler == null) {
            // Created on first use and bound to the main looper, so posted work runs on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * @param isLong true 长时间显示
     */
    public void showToast(final String msg, final boolean isLong) {
        // Going through runOnUiThread lets presenters or background loaders call this from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadDialog(String tips) {
        // A finishing activity gets no dialog, so no window is shown on a closing activity.
        if (isFinishing()) return;
        // The dialog is built once and reused, so later calls only change its tip text.
        if (loadDialog == null) {
            loadDialog = new Dialog(this);
            loadDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            loadDialog.setContentView(R.layout.layout_loading_dialog);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) loadDialog.findViewById(R.id.tv_loading_tips)).setText(tips);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void loopActivity(Intent intent) {
        startActivity(intent);
        // The transition must follow startActivity directly to apply to this switch.
        overrideTransition();
    }

    public void loopActivity(Class<?> cls) {
        loopActivity(new Intent(this, cls));
    }

    public void exit() {
        finish();
        // Called after finish so the closing animation applies to this activity leaving.
        overrideTransition();
    }

    /**
     * 页面切换动画类型 {@link TransitionMode}
     */
    protected int getOverridePendingTransitionMode() {
        return TransitionMode.LEFT_RIGHT;
    }

    private void overrideTransition() {
        // Any mode other than LEFT_RIGHT or FADE keeps the system default animation.
        switch (getOverridePendingTransitionMode()) {
            case TransitionMode.LEFT_RIGHT:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case TransitionMode.FADE:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    public void onHasCameraPermission() {
    }

    public void onHasAlbumPermission() {
    }

    public void onHasScanQrCodePermission() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog window from outliving the activity. Removing all
        // callbacks stops delayed runnables from touching destroyed views.
        dismissLoadDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (basePresenter != null) {
            // Detaching clears the presenter's view, so isActive turns false for late callbacks.
            basePresenter.detachView();
        }
        super.onDestroy();
    }

    public void setTitleText(String title) {
        TextView tvTitle = findViewById(R.id.title_text_id);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
