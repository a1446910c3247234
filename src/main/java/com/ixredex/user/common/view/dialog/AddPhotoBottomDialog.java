/*
 * Bottom-sheet dialog for choosing a new avatar: the camera button opens CameraActivity and the
 * album button opens the system image picker, each after checking its permission group.
 * Permissions and activities are requested through the fragment when one was given, otherwise
 * through the activity, so results reach that host. The host must pass the activity result to
 * onActivityResult, which turns it into a File and calls uploadPhoto. After a permission grant,
 * the host must call the matching onChangeUserPhotoHas method.
 */
package com.ixredex.user.common.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.fragment.BaseFragment;
import com.ixredex.user.common.utils.FileUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.constant.Constant;
import com.ixredex.user.common.view.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 更换头像底部弹窗：拍照 / 从相册选择，得到图片文件后回调 uploadPhoto
 * 权限请求码与 PermissionUtils 一致：Activity 相机19、相册21；Fragment 相机18、相册20
 */
public class AddPhotoBottomDialog extends BaseDialog {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the camera page
     * from the picker.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] ALBUM_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * When non-null, permission and activity requests go through this fragment instead of the
     * activity.
     */
    private final BaseFragment fragment;
    private final OnAddPhotoBottomDialog listener;

    /**
     * @param fragment 从Fragment打开时传入，否则null
     */
    public AddPhotoBottomDialog(BaseActivity activity, BaseFragment fragment, OnAddPhotoBottomDialog listener) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_add_photo;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before branching, so every button, cancel included, closes the sheet; cancel
        // does nothing else.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_camera) {
            if (hasPermissions(CAMERA_PERMISSIONS)) {
                onChangeUserPhotoHasCameraPermission();
            } else {
                // The codes are passed as the Activity code, then the Fragment code;
                // requestPermissions picks one by whether a fragment is set.
                requestPermissions(CAMERA_PERMISSIONS, 19, 18);
            }
        } else if (id == R.id.btn_album) {
            if (hasPermissions(ALBUM_PERMISSIONS)) {
                onChangeUserPhotoHasAlbumPermission();
            } else {
                requestPermissions(ALBUM_PERMISSIONS, 21, 20);
            }
        }
    }

    /**
     * 有相机权限：打开拍照页
     */
    public void onChangeUserPhotoHasCameraPermission() {
        startForResult(new Intent(activity, CameraActivity.class), REQUEST_CAMERA);
    }

    /**
     * 有存储权限：打开相册
     */
    public void onChangeUserPhotoHasAlbumPermission() {
        startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, missing data or a missing listener end here without a callback.
        if (resultCode != Activity.RESULT_OK || data == null || listener == null) return;
        if (requestCode == REQUEST_CAMERA) {
            // CameraActivity returns the saved picture's path in the url extra; an empty or
            // missing path is ignored.
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                listener.uploadPhoto(new File(url));
            }
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            // The picked content Uri is copied to a local file so that uploadPhoto receives a
            // File; a failed copy gives no callback.
            File file = copyToFile(data.getData());
            if (file != null) {
                listener.uploadPhoto(file);
            }
        }
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // All listed permissions must be granted; the first missing one returns false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions(String[] permissions, int activityCode, int fragmentCode) {
        if (fragment != null) {
            // Through the fragment, the grant result reaches the fragment's callback rather than
            // the activity's.
            fragment.requestPermissions(permissions, fragmentCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, activityCode);
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 相册图片复制到图片目录
     */
    private File copyToFile(Uri uri) {
        FileUtils.createDir(Constant.picPath);
        // A millisecond timestamp names each copy inside the picture directory.
        File file = new File(Constant.picPath, "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until the end of the stream; try-with-resources closes both
            // streams.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            LogUtils.e(e);
            // Any open, read or write failure is logged and returns null.
            return null;
        }
    }

    public interface OnAddPhotoBottomDialog {
        void uploadPhoto(File imageFile);
    }
}
