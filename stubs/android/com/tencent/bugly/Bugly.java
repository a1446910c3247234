// Stand-in for Tencent Bugly: no crash reporting here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
