/*
 * Holds the file name used when opening the greenDAO database.
 */
package com.ixredex.user.greendao;

public interface DBConstant {
    /** 数据库名称 */
    String DB_NAME = "ixredex.db";
}
