/*
 * Process-wide singleton around android.hardware.Camera. openCamera opens or reuses the camera,
 * sets JPEG pictures, a preview size and portrait orientation, and starts the preview. tackPicture
 * captures while previewing, writes the JPEG on a worker thread and calls back on the main thread.
 * releaseCamera frees the camera so the next openCamera opens it anew. The camera methods are
 * synchronized on the instance, and isPreviewing gates capture.
 */
package com.ixredex.user.common.view.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ixredex.user.common.utils.FileUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.constant.Constant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机(android.hardware.Camera)封装：打开预览、拍照保存到 Constant.picPath
 */
public class CameraHelper {

    private static CameraHelper instance;
    private Camera camera;
    private MaskSurfaceView maskSurfaceView;
    /**
     * Set by openCamera and startPreview and cleared on capture and release; tackPicture fails at
     * once while it is false.
     */
    public boolean isPreviewing;

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setMaskSurfaceView(MaskSurfaceView maskSurfaceView) {
        this.maskSurfaceView = maskSurfaceView;
    }

    /**
     * 打开后置相机并开始预览(子线程调用)，预览尺寸选与预览区宽高比最接近的
     */
    public synchronized void openCamera(SurfaceHolder holder, int format, int width, int height,
                                        int screenWidth, int screenHeight) throws IOException {
        if (camera != null) {
            // An already open camera is reused: only its preview is stopped before it is
            // reconfigured.
            camera.stopPreview();
        } else {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        // Height and width are passed swapped, so the ratio compared is the preview area's height
        // over its width.
        Camera.Size size = getBestSize(parameters.getSupportedPreviewSizes(), height, width);
        // With no usable size, the camera's current preview size is kept.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        camera.setParameters(parameters);
        // 竖屏显示
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        isPreviewing = true;
    }

    private Camera.Size getBestSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || w <= 0 || h <= 0) return null;
        Camera.Size best = null;
        float ratio = (float) w / h;
        for (Camera.Size size : sizes) {
            // Picks the size whose width/height ratio is closest; on a tie the earlier one stays
            // because the comparison is strict. For a ratio of 1.78, 1920x1080 (1.78) beats
            // 1280x960 (1.33).
            if (best == null || Math.abs((float) size.width / size.height - ratio)
                    < Math.abs((float) best.width / best.height - ratio)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
            isPreviewing = true;
        }
    }

    /**
     * 拍照，保存为 Constant.picPath + fileName 后回调
     */
    public synchronized void tackPicture(Context context, final OnCaptureCallback callback, int width, int height) {
        if (camera == null || !isPreviewing) {
            // This failure callback runs synchronously on the calling thread, unlike the success
            // path.
            callback.onCapture(false, null);
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {
                // The preview stops after a capture, so startPreview must be called before the
                // next tackPicture.
                isPreviewing = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback gets only the file name; the full path is Constant.picPath
                        // plus that name.
                        final String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                        final boolean success = savePicture(data, fileName);
                        UIUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCapture(success, fileName);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private boolean savePicture(byte[] data, String fileName) {
        if (data == null) return false;
        // The target directory is ensured before each write; a null buffer or a write error gives
        // false.
        FileUtils.createDir(Constant.picPath);
        try (FileOutputStream out = new FileOutputStream(Constant.picPath + fileName)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes the next openCamera call Camera.open again.
            camera = null;
        }
        isPreviewing = false;
    }
}
