/*
 * Shows a camera preview on the layout's SurfaceView and passes each preview frame to a ZXing QR
 * reader until one decodes. The surface callbacks own the camera: surfaceCreated opens it and
 * starts the preview with this activity as the frame callback, and surfaceDestroyed or
 * returnResult release it. The newFollowup flag, set in onCreate from the incoming QrCodeBean,
 * decides whether decoded text is returned at once or first passed to the presenter. In the second
 * case checking holds the text until a SelectEvent on the EventBus finishes the screen. The
 * manual-input button either waits for an IMEI from another screen or hands over to the user-id
 * screen.
 */
package com.ixredex.user.modules.qrcode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.modules.healthhome.contract.SelectIMEIContract;
import com.ixredex.user.modules.healthhome.presenter.SelectIMEIPresenter;
import com.ixredex.user.modules.qrcode.bean.QrCodeBean;
import com.ixredex.user.modules.relationship.bean.SelectEvent;
import com.ixredex.user.modules.relationship.ui.FollowupInputIMEIActivity;
import com.ixredex.user.modules.relationship.ui.FollowupInputUserIDActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描二维码: 从相机预览帧中识别二维码, 或手动输入IMEI; 以RESULT_OK返回, extra "data"为扫描到的文字
 * 新增关注时先查询IMEI(SelectEvent带回结果码, 首页据此决定能否创建使用者)再返回
 */
public class CaptureActivity extends BaseCommonActivity<SelectIMEIContract.ISelectIMEIView, SelectIMEIPresenter>
        implements SelectIMEIContract.ISelectIMEIView, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for the IMEI input screen; onActivityResult only acts on answers that carry it.
     */
    private static final int REQUEST_MANUAL_INPUT = 1;
    private Camera camera;
    /**
     * Defaults to true; onCreate overwrites it before the first frame can arrive.
     */
    private boolean newFollowup = true;
    /**
     * Text handed to the presenter for checking. Non-null means a check is pending: onPreviewFrame
     * then drops frames and selectEventBus returns this text.
     */
    private String checking;

    @NonNull
    @Override
    protected SelectIMEIPresenter createPresenter() {
        return new SelectIMEIPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QrCodeBean bean = (QrCodeBean) getIntent().getSerializableExtra("data");
        // A missing QrCodeBean counts as a new follow-up. The flag is set before super.onCreate so
        // it is already in place for whatever the base class's onCreate triggers.
        newFollowup = bean == null || bean.intentType == QrCodeBean.SCAN_INTENT_NEW_FOLLOWUP;
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; SelectEvent is only delivered between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEventBus(SelectEvent selectEvent) {
        // The event's code is not read: any SelectEvent that arrives while a check is pending
        // returns the scanned text, and events with no pending check are ignored.
        if (checking != null) {
            returnResult(checking);
        }
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.capture_title));
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView(View successView) {
        SurfaceView surfaceView = (SurfaceView) successView.findViewById(R.id.surface_view);
        // The camera is not opened here; that waits for surfaceCreated, because the preview needs
        // a ready surface.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {
        // New follow-up: the IMEI input screen is opened for a result. Otherwise the user-id
        // screen is opened and this one finishes without setting a result.
        if (id == R.id.btn_manual_input && newFollowup) {
            startActivityForResult(new Intent(this, FollowupInputIMEIActivity.class), REQUEST_MANUAL_INPUT);
        } else if (id == R.id.btn_manual_input) {
            //关注已有使用者: 手动输入页自己发出关注请求并回到首页
            loopActivity(new Intent(this, FollowupInputUserIDActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled answer or one without data leaves the scanner running. A manually typed IMEI
        // is returned directly, without the presenter check that a scanned code gets in this mode.
        if (requestCode == REQUEST_MANUAL_INPUT && resultCode == RESULT_OK && data != null) {
            returnResult(data.getStringExtra("data"));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure while opening or setting up the camera, including Camera.open returning
            // null when no back-facing camera exists, ends up in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.e(TAG + "打开相机失败:" + LogUtils.getErrorInfoFromException(e));
            // Releases whatever was set up before the failure, so a half-opened camera is not
            // kept.
            releaseCamera();
            showToast(getString(R.string.capture_camera_fail));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away; a later surfaceCreated opens it
        // again.
        releaseCamera();
    }

    /**
     * 预览帧为NV21, 前width*height字节即亮度; 识别不到就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // While a check is pending, frames are dropped so the same code is not sent to the
        // presenter again.
        if (checking != null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame, at offset 0,0 and full width and height, with no horizontal
        // flip. For a 640x480 preview the reader uses the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException subclass whenever the frame has no readable QR code,
            // so that is the normal outcome for most frames.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            if (newFollowup) {
                // checking is set before the presenter call, so frames that arrive while waiting
                // for the answer are skipped.
                checking = text;
                basePresenter.getSelectIMEI(text);
            } else {
                // Following an existing user needs no check, so the decoded text goes straight
                // back to the caller.
                returnResult(text);
            }
        } catch (ReaderException e) {
            //本帧没有二维码
        }
    }

    private void returnResult(String text) {
        // The camera is released before finish, so no more preview frames arrive once the result
        // is set.
        releaseCamera();
        setResult(RESULT_OK, new Intent().putExtra("data", text));
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so onPreviewFrame cannot run on a released
            // camera. Setting the field to null makes repeated calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
