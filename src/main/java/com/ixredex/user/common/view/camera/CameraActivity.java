/*
 * Full-screen camera screen that shows a preview, takes a photo and returns the saved file path to
 * the caller. A pre-draw listener records the preview's measured height, which is passed with the
 * screen width as the capture size. Photo capture goes through the shared CameraHelper, which
 * calls back onCapture. That callback switches the buttons between shooting mode and review mode.
 * In review mode the OK button returns the path under the "url" extra with RESULT_OK.
 */
package com.ixredex.user.common.view.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.presenter.CommonPresenterImpl;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.constant.Constant;

/**
 * action：相机
 */
public class CameraActivity extends BaseCommonActivity implements OnCaptureCallback, ViewTreeObserver.OnPreDrawListener {

    private MaskSurfaceView surfaceview;
    private ImageView btn_takePicture;
    private String fileName = "";
    private ImageView btn_ok, btn_cancel;
    /**
     * Measured preview height, passed as the capture height; it stays 0 until the first pre-draw.
     */
    private int outHeight;
    private boolean hasMeasured;
    private RelativeLayout ll_bottom;
    /**
     * Path of the last successful capture; it stays null until onCapture reports success.
     */
    private String url = null;
    /**
     * Blocks repeated shutter taps while a capture is pending; onCapture resets it.
     */
    private boolean isEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen and translucent-navigation flags are applied before the base class setup
        // runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建presenter
     */
    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new CommonPresenterImpl();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_activity_common_notitle;
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView(View successView) {
        surfaceview = (MaskSurfaceView) successView.findViewById(R.id.surface_view);
        btn_takePicture = (ImageView) successView.findViewById(R.id.btn_takePicture);
        btn_cancel = (ImageView) successView.findViewById(R.id.btn_cancel);
        btn_ok = (ImageView) successView.findViewById(R.id.btn_ok);
        ll_bottom = (RelativeLayout) successView.findViewById(R.id.ll_bottom);
        ((RelativeLayout.LayoutParams) ll_bottom.getLayoutParams()).bottomMargin = UIUtils.getNavigationBarHeight();
    }

    @Override
    public void initListener() {
        // The preview is not tappable until the first pre-draw, because onPreDraw attaches its
        // click listener.
        surfaceview.getViewTreeObserver().addOnPreDrawListener(this);
        btn_takePicture.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        btn_cancel.setImageResource(R.drawable.camera_back);
        disableOkBtn();
    }



    /**
     * 当不显示图片的时候
     */
    public void disableOkBtn() {
        btn_ok.setVisibility(View.INVISIBLE);
        btn_ok.setEnabled(false);
        btn_takePicture.setVisibility(View.VISIBLE);
        btn_takePicture.setEnabled(true);
        btn_cancel.setImageResource(R.drawable.camera_back);
    }

    /**
     * 当显示图片的时候
     */
    public void enableOkBtn() {
        btn_ok.setVisibility(View.VISIBLE);
        btn_ok.setEnabled(true);
        btn_takePicture.setVisibility(View.INVISIBLE);
        btn_takePicture.setEnabled(false);
        btn_cancel.setImageResource(R.drawable.reset_camera);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.surface_view:
                // Tapping the preview requests autofocus while the preview runs (a taken photo stops
                // it). Any failure is treated as the camera being unavailable: show the tip and close.
                try {
                    if (CameraHelper.getInstance().isPreviewing) {
                        CameraHelper.getInstance().getCamera().autoFocus(null);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.forbid_camera_tips));
                    finish();
                }
                break;
            // Cancel has two meanings: while the preview runs it closes the screen, otherwise a
            // photo is on display and it restarts the preview to shoot again.
            case R.id.btn_cancel:
                if (CameraHelper.getInstance().isPreviewing) {
                    //返回按钮
                    finish();
                } else {
                    // 重拍按钮
                    disableOkBtn();
                    startPicture();
                }
                break;
            case R.id.btn_takePicture:
                //拍照
                if (isEnable) {
                    isEnable = false;
                    CameraHelper.getInstance().tackPicture(this, this, UIUtils.getScreenWidth(), outHeight);
                }
                break;
            case R.id.btn_ok:
                // The caller reads the photo path from the "url" extra.
                Intent intent = new Intent();
                intent.putExtra("url", url);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void startPicture() {
        CameraHelper.getInstance().startPreview();
    }

    @Override
    public void onCapture(boolean success, String fileNamePic) {
        // isEnable is reset on failure too, but the buttons change to review mode only on success,
        // so after a failed capture the shutter can be pressed again.
        this.fileName = fileNamePic;
        if (success) {
            // The full path is the configured picture directory plus the returned file name.
            url = Constant.picPath + fileNamePic;
            LogUtils.e("照片拍摄后的路径:" + url);
            enableOkBtn();
        }
        isEnable = true;
    }

    @Override
    public boolean onPreDraw() {
        // The first pass records the height and attaches click listeners. Later passes only track
        // changes, so the next capture uses the current size, for example 1080 by 1920 if the
        // screen is 1080 wide and the preview measures 1920.
        if (!hasMeasured) {
            outHeight = surfaceview.getMeasuredHeight();
            btn_takePicture.setOnClickListener(this);
            surfaceview.setOnClickListener(this);
            hasMeasured = true;
        } else {
            if (outHeight != surfaceview.getMeasuredHeight()) {
                outHeight = surfaceview.getMeasuredHeight();
            }
        }
        // Returning true lets every draw go ahead; the listener stays registered, so it runs
        // before each frame.
        return true;
    }

}
