/*
 * Declares the app's custom permission name as a string constant so code can refer to it without
 * retyping it.
 */
package com.ixredex.user;

/**
 * 自动生成的帮助类，用于引用在AndroidManifest.xml中声明的组件.
 *
 * <p/>
 * 构建应用程序时，本类已经自动生成。不要修改此文件。
 *
 * <p/>
 * 只应该把本类中声明的组件作为引用组件
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixredex.user.permission.JPUSH_MESSAGE";
  }
}
