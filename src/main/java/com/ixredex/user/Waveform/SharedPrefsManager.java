/*
 * Thin static wrappers that read and write string and int settings in one private
 * SharedPreferences file. Each write uses commit, so it reaches disk synchronously on the calling
 * thread before returning.
 */
package com.ixredex.user.Waveform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 蓝牙及测量相关的本地配置，所有键保存在同一个文件里；不存在的字符串读作""。
 */
public class SharedPrefsManager {
    public static final String PREFS_NAME = "waveform_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setStringPreference(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * The caller's default is returned only when the key is absent. A key stored as a different
     * type makes getInt throw ClassCastException.
     */
    public static int getIntegerPreference(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setIntegerPreference(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
