/*
 * Holds app-wide flags and storage paths that are computed once, when the class is loaded.
 */
package com.ixredex.user.constant;

import android.os.Environment;

import com.ixredex.user.base.BaseApplicaion;

/**
 * 全局常量
 */
public class Constant {

    public static final boolean IS_DEBUG = true;

    /** 接口数据缓存目录 */
    public static final String APP_INTERNAL_CACHE_PATH = BaseApplicaion.getInstance().getCacheDir().getAbsolutePath();

    /** SD卡根目录 */
    public static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixredex/";
    public static final String picPath = SD_ROOT_PATH + "pic/";
    public static final String audioPath = SD_ROOT_PATH + "audio/";
    public static final String videoPath = SD_ROOT_PATH + "video/";
}
