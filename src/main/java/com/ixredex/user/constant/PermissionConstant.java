/*
 * Groups the read and write external storage permissions into one array so they can go in a single
 * runtime request.
 */
package com.ixredex.user.constant;

import android.Manifest;

/**
 * 运行时权限组
 */
public class PermissionConstant {

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
