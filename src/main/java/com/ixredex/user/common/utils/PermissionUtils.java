/*
 * Turns permission request results into app actions: it creates the app's storage folders when
 * storage access is granted, and it calls the matching callback on BaseActivity or BaseFragment
 * when a request code's first permission is granted. When that permission is denied, it shows a
 * non-cancelable dialog with tips chosen by request code. Both result handlers return early on a
 * finishing activity or on null, empty or mismatched result arrays, so they only index arrays of
 * equal, non-zero length.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.fragment.BaseFragment;
import com.ixredex.user.constant.Constant;
import com.ixredex.user.constant.PermissionConstant;

/**
 * 权限管理工具类
 *
 */
public class PermissionUtils {

    private static final String TAG = "--PermissionUtils--";

    /**
     * 获取权限被拒绝对应的提示文字
     * @param permissionName 权限名称
     */
    private static String getDisablePermissionTips(int requestPermissionCode,String permissionName){
        String title = "";
        // Codes 16 to 19 map to the camera tip and codes 20 and 21 to the storage tip; any other
        // code leaves the title empty, and showPermissionDialog then shows nothing. permissionName
        // is not read.
        switch(requestPermissionCode){
            case 16:
            case 17:
            case 18:
            case 19:
                title = UIUtils.getResources().getString(R.string.forbid_camera_tips);
                break;
            case 20:
            case 21:
                title = UIUtils.getResources().getString(R.string.forbid_sd_tips);
                break;
        }
        return title;
    }

    /**
     * 展示对应权限被禁的提示窗
     */
    public static void showPermissionDialog(Context mContext,int requestPermissionCode,String permissionName){
        String title = getDisablePermissionTips(requestPermissionCode,permissionName);
        if(!TextUtils.isEmpty(title) && mContext != null){
            AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.permission_no_title));
            // With cancel disabled, the dialog can only be closed with the positive button; its
            // null listener just dismisses it.
            builder.setCancelable(false);
            builder.setMessage(title);
            builder.setPositiveButton(mContext.getResources().getString(R.string.permission_iknow), null);
            builder.show();
        }
    }

    /**
     * 权限获取的结果回调
     */
    public static void onRequestPermissionsResult(BaseActivity baseActivity,int requestCode, String[] permissions,int[] grantResults){
        // The length check lets later code use grantResults[i] for each permissions[i], and
        // grantResults[0] is known to exist.
        if(baseActivity == null || baseActivity.isFinishing()
                || grantResults == null || grantResults.length == 0
                || permissions == null || permissions.length == 0
                || (grantResults.length != permissions.length)){
            return;
        }
        if(Constant.IS_DEBUG){
            LogUtils.e(TAG+"长度activity--grantResults:"+grantResults.length +"--permissions:"+permissions.length);
        }

        for (int i = 0; i < permissions.length; i++) {
            String permissionTmp = permissions[i];
            // Only the first storage entry found is checked before the break. For example, with
            // permissions [STORAGE[0], STORAGE[1]] and grants [GRANTED, DENIED], index 0 creates
            // the root folder and the loop stops.
            if(PermissionConstant.STORAGE[0].equals(permissionTmp)
                    || PermissionConstant.STORAGE[1].equals(permissionTmp) ){

                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    FileUtils.createDir(Constant.SD_ROOT_PATH);//创建文件
                    LogUtils.e(TAG + "获取了SD卡权限,创建文件夹");
                }

                break;
            }
        }

        // Each case looks only at grantResults[0], so for a request with several permissions the
        // callback depends on the first one alone.
        switch (requestCode){
            case 19:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseActivity.onHasCameraPermission();
                }else{
                    showPermissionDialog(baseActivity,19,null);
                }
                break;
            case 17:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseActivity.onHasScanQrCodePermission();
                }else{
                    showPermissionDialog(baseActivity,17,null);
                }
                break;
            case 21:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseActivity.onHasAlbumPermission();
                }else{
                    showPermissionDialog(baseActivity,21,null);
                }
                break;
        }
    }

    /**
     * 权限获取的结果回调
     */
    public static void onRequestPermissionsResultForFragment(BaseFragment baseFragment, BaseActivity baseActivity,int requestCode, String[] permissions,int[] grantResults){
        // Same guards as the activity version, plus a null fragment, because the success callbacks
        // below are mostly on the fragment.
        if(baseActivity == null || baseActivity.isFinishing()
                || baseFragment == null
                || grantResults == null || grantResults.length == 0
                || permissions == null || permissions.length == 0
                || (grantResults.length != permissions.length)){
            return;
        }

        if(Constant.IS_DEBUG){
            LogUtils.e(TAG+"长度fragment--grantResults:"+grantResults.length +"--permissions:"+permissions.length);
        }

        for (int i = 0; i < permissions.length; i++) {
            String permissionTmp = permissions[i];
            if(PermissionConstant.STORAGE[0].equals(permissionTmp)
                    || PermissionConstant.STORAGE[1].equals(permissionTmp) ){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    FileUtils.createDir(Constant.SD_ROOT_PATH);//创建文件
                    // Unlike the activity handler, granting storage here also creates the picture,
                    // audio and video folders under their Constant paths.
                    FileUtils.createDir(Constant.picPath);
                    FileUtils.createDir(Constant.audioPath);
                    FileUtils.createDir(Constant.videoPath);

                    LogUtils.e(TAG + "获取了SD卡权限,创建文件夹");
                }
                break;
            }
        }
        // Codes 18, 20 and 16 call fragment callbacks, and code 17 calls the activity's callback;
        // the denial dialogs always use the activity as context.
        switch (requestCode){
            case 18:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseFragment.onHasCameraPermission();
                }else{
                    showPermissionDialog(baseActivity,18,null);
                }
                break;
            case 20:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseFragment.onHasAlbumPermission();
                }else{
                    showPermissionDialog(baseActivity,20,null);
                }
                break;
            case 16:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseFragment.onHasScanQrCodePermission();
                }else{
                    showPermissionDialog(baseActivity,16,null);
                }
                break;
            case 17:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    baseActivity.onHasScanQrCodePermission();
                }else{
                    showPermissionDialog(baseActivity,17,null);
                }
                break;
        }
    }

}
