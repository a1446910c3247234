/*
 * Checks through NotificationManagerCompat whether the user allows this app's notifications.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知工具
 */
public class NotifyUtils {

    /**
     * 应用的通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
