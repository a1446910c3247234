/*
 * Static helpers about the app process and its manifest. A shared public list of activity tags
 * serves as foreground state: isAppResume is true while the list is non-empty, and
 * clearSaveActivityTags empties it. getApplicationInfoMetaData reads one string from the
 * application's manifest meta-data. isAppAlive scans the running processes for one whose name
 * matches the package name.
 */
package com.ixredex.user.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixredex.user.base.BaseApplicaion;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: App的工具类
 */
public class AppUtils {

    /**
     * 记录要跳转的界面
     */
    public static List<String> activityTagsList = new ArrayList<>();

    /**
     * 当前App是否在前台显示
     *
     * @return true表示显示 否则false
     */
    public static boolean isAppResume() {
        // Any tag at all counts as being in front; the contents of the list are not inspected.
        return activityTagsList.size() > 0;
    }

    public static void clearSaveActivityTags() {
        activityTagsList.clear();
    }

    /**
     * 是否是测试服务器
     *
     * @return 测试返回true,否则false
     */
    public static boolean isTestServer() {
        return "http://server.example:8080".equals("http://server.example:8080");
    }

    /**
     * 获取API_KEY或AppId
     */
    public static String getApplicationInfoMetaData(String flag) {
        // Defaults to an empty string, which is returned when the package lookup throws
        // NameNotFoundException.
        String apikey = "";
        try {
            PackageManager mPackageManager = BaseApplicaion.getInstance().getPackageManager();
            ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(
                    UIUtils.getContext().getPackageName(), PackageManager.GET_META_DATA
            );
            Bundle metaData = mApplicationInfo.metaData;
            // Bundle.getString returns null when the key is absent, so callers can receive null as
            // well as the empty default.
            apikey = metaData.getString(flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apikey;
    }

    /**
     * 用来判断App是否运行.
     *
     * @return 若true则已运行,否则没有运行
     */
    public static boolean isAppAlive(Context context) {
        //获取activity管理对象
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        LogUtils.d("NotificationLaunch", context.getPackageName());
        //获得当前运行的app
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        // Returns on the first process whose name equals the package name exactly; a process named
        // like package:suffix does not match.
        for (int i = 0; i < processInfos.size(); i++) {
            //判断app是否在运行
            if (processInfos.get(i).processName.equals(packageName)){
                LogUtils.i("NotificationLaunch", String.format(
                        "the %s is running, isAppAlive return true",packageName));
                return true;
            }
        }
        LogUtils.i("NotificationLaunch", String.format(
                "the %s is not running, isAppAlive return false",packageName));
        return false;
    }
}
