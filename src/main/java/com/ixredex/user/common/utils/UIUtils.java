/*
 * Static UI helpers built on the application context: resource and inflater access, main-thread
 * dispatch, phone-number validation, dp conversion, screen metrics, recursive walks over view
 * trees for buttons and edit texts, and QR bitmap generation with ZXing. Toasts go through
 * runOnMainThread, so they may be requested from any thread.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixredex.user.base.BaseApplicaion;

import java.util.regex.Pattern;

/**
 * 界面相关的工具类；吐司可在任意线程调用
 */
public class UIUtils {

    /**
     * Bound to the main looper at class load, so posts from any thread run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Exactly 11 digits: a 1, then 3 to 9, then nine more digits; a string starting with 12, or
     * one of length 10, fails.
     */
    private static final Pattern CHINESE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int QR_CODE_SIZE = 400;

    public static Context getContext() {
        return BaseApplicaion.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(getContext());
    }

    public static View inflate(int layoutRes) {
        return getInflater().inflate(layoutRes, null);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline before this returns; on any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param context 可以为null
     */
    public static void showToast(Context context, String msg) {
        // The toast is built from the application context inside showToast(msg, duration), so the
        // passed context is not read.
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(final String msg, final int duration) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, duration).show();
            }
        });
    }

    /**
     * 中国大陆手机号
     */
    public static boolean isChinesePhone(String phone) {
        return phone != null && CHINESE_PHONE.matcher(phone).matches();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5px, where
        // plain truncation would give 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavigationBarHeight() {
        int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, so the height falls back to 0.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 给布局中所有Button设置点击监听（布局里 clickable="false" 的Button由代码自己设置）
     */
    public static void findButtonAndSetOnClickListener(View view, View.OnClickListener listener) {
        if (view instanceof Button) {
            // Buttons are tested before ViewGroup, and non-clickable ones are skipped because
            // setting a listener would make them clickable.
            if (view.isClickable()) view.setOnClickListener(listener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first recursion over every child, so nested layouts are covered at any depth.
            for (int i = 0; i < group.getChildCount(); i++) {
                findButtonAndSetOnClickListener(group.getChildAt(i), listener);
            }
        }
    }

    /**
     * 清除布局中所有输入框的焦点
     */
    public static void findEditTextAndClearFocus(View view) {
        if (view instanceof EditText) {
            view.clearFocus();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findEditTextAndClearFocus(group.getChildAt(i));
            }
        }
    }

    /**
     * 生成二维码，失败返回null
     */
    public static Bitmap createQRCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            // Row-major pixel buffer: module (x=3, y=2) lands at index 2*400+3 = 803; set modules
            // become black and all others white.
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int y = 0; y < QR_CODE_SIZE; y++) {
                for (int x = 0; x < QR_CODE_SIZE; x++) {
                    pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding or bitmap failure is logged and reported as null.
            LogUtils.e(e);
            return null;
        }
    }
}
