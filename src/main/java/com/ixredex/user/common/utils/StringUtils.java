/*
 * Formats millisecond timestamps with a caller-supplied pattern and parses year, month, day and
 * time back into milliseconds. Both use the default locale and time zone.
 */
package com.ixredex.user.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、日期格式化工具
 */
public class StringUtils {

    /**
     * 按格式显示时间
     *
     * @param pattern 如 yyyy-MM-dd
     * @param millis  毫秒时间戳
     */
    public static String formatData(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 年月日加时间转成时间戳
     *
     * @param month 1-12
     * @param time  HH:mm:ss
     * @return 解析失败返回null
     */
    public static Long getTimestamp(int year, int month, int day, String time) {
        try {
            // The single-letter M and d accept unpadded values; for example, month 3 and day 7 are
            // joined as 3-7 with no zero padding.
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault())
                    .parse(year + "-" + month + "-" + day + " " + time).getTime();
        } catch (ParseException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
