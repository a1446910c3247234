/*
 * Persists the login account, the password and a JSON copy of the user profile in the private
 * user_info preferences. It mirrors the account, the password and the derived age, sex, height and
 * weight into SharedPrefsManager string and integer preferences. Every write uses commit(), which
 * writes synchronously before returning. isVaildLogin reads back all three saved values to decide
 * whether a stored login exists.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.Waveform.SharedPrefsManager;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.common.bean.UserInfo;

import java.util.Calendar;

/**
 * 登录账号、密码、用户信息的本地保存；同时写入 Waveform 测量用的配置(SharedPrefsManager)
 */
public class UserInfoSaveUtils {

    private static final String SP_NAME = "user_info";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER = "user";

    private static SharedPreferences getSp() {
        return BaseApplicaion.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAccount(String account) {
        // Both stores are written on each call, so the two copies of the account stay the same.
        getSp().edit().putString(KEY_ACCOUNT, account).commit();
        SharedPrefsManager.setStringPreference(BaseApplicaion.getInstance(), "PREF_USERNAME", account);
    }

    public static String getAccount() {
        return getSp().getString(KEY_ACCOUNT, "");
    }

    public static void savePassword(String password) {
        getSp().edit().putString(KEY_PASSWORD, password).commit();
        SharedPrefsManager.setStringPreference(BaseApplicaion.getInstance(), "PREF_USER_PASSWORD", password);
    }

    public static String getPassword() {
        return getSp().getString(KEY_PASSWORD, "");
    }

    public static void clearPassword() {
        // Overwriting with an empty string in both stores makes isVaildLogin return null
        // afterwards.
        savePassword("");
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // The whole profile is stored as one fastjson string, which getUserInfo parses back.
        getSp().edit().putString(KEY_USER, JSON.toJSONString(userInfo)).commit();
        Context context = BaseApplicaion.getInstance();
        SharedPrefsManager.setStringPreference(context, "PREF_USER_AGE", String.valueOf(getAge(userInfo.getBorn())));
        SharedPrefsManager.setIntegerPreference(context, "PREF_USER_SEX", getSex(userInfo.getGender()));
        // A missing height or weight is stored as the string 0.
        SharedPrefsManager.setStringPreference(context, "PREF_USER_HEIGHT", String.valueOf(userInfo.getHeight() == null ? 0 : userInfo.getHeight()));
        SharedPrefsManager.setStringPreference(context, "PREF_USER_WEIGHT", String.valueOf(userInfo.getWeight() == null ? 0 : userInfo.getWeight()));
    }

    /**
     * 本地保存的用户，没有则为null
     */
    public static UserInfo getUserInfo() {
        String json = getSp().getString(KEY_USER, "");
        // Empty or absent JSON means nothing was saved, so null is returned without parsing.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static void clearUserInfo() {
        // Only the profile is removed; the account and password remain in both stores.
        getSp().edit().remove(KEY_USER).commit();
    }

    /**
     * 账号、密码、用户信息都已保存时返回保存的用户，否则null
     */
    public static UserInfo isVaildLogin() {
        if (TextUtils.isEmpty(getAccount()) || TextUtils.isEmpty(getPassword())) {
            return null;
        }
        return getUserInfo();
    }

    /**
     * 出生日期(毫秒)到今天的周岁，没有则0
     */
    private static int getAge(Long born) {
        if (born == null) return 0;
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one when this year's birthday has not yet come by day of year: born on day 200
        // thirty years ago, and today on day 150, gives 29.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birth time in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * 性别：男 1，女 2，没有 0
     */
    private static int getSex(String gender) {
        if ("男".equals(gender)) return 1;
        if ("女".equals(gender)) return 2;
        return 0;
    }
}
