/*
 * Creates a directory along with any missing parents. An existing entry at the path returns true,
 * even if it is a plain file.
 */
package com.ixredex.user.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 创建目录(含上级目录)
     *
     * @return 目录存在
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
