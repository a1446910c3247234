/*
 * Static helpers that read device and app state through the application context from
 * UIUtils.getContext(): network connectivity, the debuggable flag and the installed version name.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统信息工具
 */
public class SystemUtil {

    public static boolean isNetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give false, so callers treat
        // either as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isApkInDebug() {
        return (UIUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppVersionName() {
        try {
            Context context = UIUtils.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure is logged and turned into an empty string, never thrown.
            LogUtils.e(e);
            return "";
        }
    }
}
