/*
 * Shared constants with no behaviour: interval lengths, string keys and integer alarm codes. Every
 * field is public static final, so each is a compile-time constant and its value is built into any
 * code that reads it.
 */
package com.ixredex.user.Waveform;

public class Constant {
    /**
     * 5 * 60 evaluates to 300, so INTERVAL_5M is five times INTERVAL_1M (60) and ten times
     * INTERVAL_30S (30).
     */
    public static final int INTERVAL_5M = 5 * 60;
    public static final int INTERVAL_1M = 60;
    public static final int INTERVAL_30S = 30;

    /**
     * Each key's string value is spelled exactly like its field name, which keeps all fifteen keys
     * distinct from one another.
     */
    public static final String BLUETOOTH_HEAD_ACCURATE = "BLUETOOTH_HEAD_ACCURATE";
    public static final String BLUETOOTH_HEAD_FAST = "BLUETOOTH_HEAD_FAST";
    public static final String BLUETOOTH_EXTRA = "BLUETOOTH_EXTRA";
    public static final String BLUETOOTH_THUMB_HEART = "BLUETOOTH_THUMB_HEART";
    public static final String BLUETOOTH_BREAST_CONTINUE = "BLUETOOTH_BREAST_CONTINUE";
    public static final String BLUETOOTH_SLEEP_GUARD = "BLUETOOTH_SLEEP_GUARD";
    public static final String BLUETOOTH_TEST_PACK = "BLUETOOTH_TEST_PACK";
    public static final String BLUETOOTH_UNBIND = "BLUETOOTH_UNBIND";
    public static final String BLUETOOTH_SEND = "BLUETOOTH_SEND";
    public static final String DIALOG_LOGOUT = "DIALOG_LOGOUT";
    public static final String DIALOG_MODIFY_PASSWORD = "DIALOG_MODIFY_PASSWORD";
    public static final String DIALOG_ADD_CHILD = "DIALOG_ADD_CHILD";
    public static final String BLUETOOTH_OFFLINE_DATA = "BLUETOOTH_OFFLINE_DATA";
    public static final String BLUETOOTH_SYSTEM_INFO = "BLUETOOTH_SYSTEM_INFO";
    public static final String BLUETOOTH_MILK = "BLUETOOTH_MILK";

    /**
     * The alarm codes run from 1 to 8 with no gaps or repeats, so 0 is not an alarm code and each
     * code maps back to one constant.
     */
    public static final int ALARM_LOW_TEMPERATURE = 1;
    public static final int ALARM_HIGH_TEMPERATURE = 2;
    public static final int ALARM_BLUETOOTH_BREAK_CONTINUE = 3;
    public static final int ALARM_LOW_POWER = 4;
    public static final int ALARM_KICK = 5;
    public static final int ALARM_POSITION = 6;
    public static final int ALARM_BLUETOOTH_BREAK_SLEEP = 7;
    public static final int ALARM_GUARD_HIGH_TEMPERATURE = 8;
}
