/*
 * Resizes a bitmap to exact dimensions by scaling each axis independently, with filtering on. For
 * example, 200x100 to 100x100 uses factors 0.5 and 1.0.
 */
package com.ixredex.user.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
