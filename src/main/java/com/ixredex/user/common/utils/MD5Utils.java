/*
 * Hashes UTF-8 text with MD5 and returns the digest as hex. Any failure is logged and yields an
 * empty string.
 */
package com.ixredex.user.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Utils {

    /**
     * @return 32位小写十六进制
     */
    public static String getMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes negative bytes print as two hex digits, e.g. (byte)-1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }
}
