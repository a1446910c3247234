package com.ixredex.user.modules.healthhome.constant;

/**
 * 长辈详情页面常量
 */
public class EldersDetailInfoConstant {

    // 心率设备
    public static final String BLUETOOTH_TYPE_0 = "0";

    // 血压计设备
    public static final String BLUETOOTH_TYPE_1 = "1";

    // 血糖仪设备
    public static final String BLUETOOTH_TYPE_2 = "2";
}
