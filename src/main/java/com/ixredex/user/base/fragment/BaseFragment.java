/*
 * Fragment counterpart of BaseActivity. onAttach stores the host as a BaseActivity, and onCreate
 * creates and attaches the presenter and runs firstInit once. onDestroy clears pending handler
 * work and detaches the presenter. Loading dialogs and activity transitions are delegated to the
 * host, while toasts go through UIUtils. Camera permission for QR scanning is requested through
 * the fragment, so the result returns to this fragment's onRequestPermissionsResult.
 */
package com.ixredex.user.base.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.utils.PermissionUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.interfaces.IUIOperationBase;

/**
 * 所有Fragment的基类：onCreate 中创建presenter并执行一次 firstInit
 */
public abstract class BaseFragment<V extends BaseContract.IBaseView, T extends BasePresenter<V>> extends Fragment
        implements IUIOperationBase, BaseContract.IBaseView {

    /** 扫描二维码的相机权限请求码，见 PermissionUtils */
    private static final int REQUEST_CODE_SCAN_QR = 16;

    public final String TAG = "--" + getClass().getSimpleName() + "--";
    public BaseActivity mActivity;
    public T basePresenter;
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity, so every host must
        // extend it.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists, so firstInit must not touch views.
        initPresenter();
        firstInit();
    }

    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        basePresenter = createPresenter();
        if (basePresenter != null) {
            // The cast assumes the subclass implements V; a null presenter is allowed.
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

    /**
     * 宿主Activity不存在或正在关闭
     */
    public boolean isFinishActivity() {
        // Checks getActivity rather than mActivity, because mActivity is never cleared here after
        // detach.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    @Override
    public void pullRefreshCompleteUI() {
    }

    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }

    public void loopActivity(Intent intent) {
        if (mActivity != null) {
            // Does nothing until onAttach has set mActivity.
            mActivity.loopActivity(intent);
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 关闭加载框
     */
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.dismissLoadDialog();
        }
    }

    /**
     * 扫描二维码：有相机权限直接回调，否则先申请
     */
    public void scanQrCode() {
        // Uses mActivity from onAttach as the context for the permission check.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onHasScanQrCodePermission();
        } else {
            // Fragment.requestPermissions routes the result back to this fragment, where it
            // reaches PermissionUtils with REQUEST_CODE_SCAN_QR.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN_QR);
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
        // Both the fragment and its host are passed to PermissionUtils along with the raw result.
        PermissionUtils.onRequestPermissionsResultForFragment(this, mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Pending runnables are cleared before the presenter is detached, so none of them run
            // against a released view.
            handler.removeCallbacksAndMessages(null);
        }
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        super.onDestroy();
    }
}
