/*
 * Process-wide uncaught exception handler; init installs it and remembers the previous default
 * handler. Every crash is logged. In debug builds the crash then goes to that previous handler;
 * otherwise the app relaunches restartActivity in a fresh task and kills its own process.
 */
package com.ixredex.user.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 全局未捕获异常处理：调试时交给系统，否则记录日志并重启到指定页面
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Class<?> restartActivity;
    private boolean isDebug;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class<?> restartActivity, boolean isDebug) {
        // The application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        this.restartActivity = restartActivity;
        this.isDebug = isDebug;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtils.e("程序崩溃", e);
        if (isDebug && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
            return;
        }
        Intent intent = new Intent(context, restartActivity);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK drops
        // the crashed activity stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
