// Stand-in for the Baidu map SDK initializer (nothing to load here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
