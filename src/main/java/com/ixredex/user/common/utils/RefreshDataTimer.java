/*
 * Runs a Timer that, on each tick, posts the given runnable to the handler's thread, but only if
 * latestRefreshTime shows no refresh within the current interval. The caller records refreshes
 * through setLatestRefreshTime and stops the timer with onTimerStop. A timer stopped this way can
 * be started again, because a fresh Timer is made.
 */
package com.ixredex.user.common.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshDataTimer {
    private Timer timer;
    private Handler handler;
    private Runnable runnable;
    /**
     * Marked volatile because the Timer thread reads it while callers set it from another thread;
     * while it stays 0, every tick posts.
     */
    private volatile long latestRefreshTime = 0L;//界面上次刷新的时间
    private long intervalTime = 30000L;//默认以30秒来刷新一次数据
    private long intervalTime15 = 15000L;//以15秒来刷新一次数据

    public RefreshDataTimer(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
        timer = new Timer();
        LogUtils.e("初始化定时器");
    }

    public void onTimerStart() {
        if (timer == null) {
            timer = new Timer();
        }
        LogUtils.e("启动定时器");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.e("定时任务响应" +System.currentTimeMillis());
                // For example, with a refresh recorded at 100000 ms, a tick at 120000 ms gives
                // 20000, which is less than 30000, so it skips; a tick at 150000 ms gives 50000
                // and posts the runnable.
                if ((System.currentTimeMillis() - latestRefreshTime) >= intervalTime) {
                    LogUtils.e("执行定时任务");
                    // 通过handler把runnable投递到handler所在的线程执行
                    handler.post(runnable);
                }
            }
        }, 0, intervalTime);
    }

    public void onTimerStart15() {
        if (timer == null) {
            timer = new Timer();
        }
        LogUtils.e("启动定时器");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.e("定时任务响应" +System.currentTimeMillis());
                if ((System.currentTimeMillis() - latestRefreshTime) >= intervalTime15) {
                    LogUtils.e("执行定时任务");
                    // 通过handler把runnable投递到handler所在的线程执行
                    handler.post(runnable);
                }
            }
        }, 0, intervalTime15);
    }

    public void onTimerStop() {
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so the field is set to null, letting the
            // start methods build a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void setLatestRefreshTime(long latestRefreshTime) {
        this.latestRefreshTime = latestRefreshTime;
    }
}
