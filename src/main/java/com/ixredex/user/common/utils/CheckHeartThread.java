/*
 * A single-use thread that counts down from 60 seconds on a TextView. startCheckUpdateUI disables
 * the view, shows "60s" and starts the thread. The loop then sleeps one second, decrements totalS
 * and posts a text update to the main thread. At zero the text goes back to the request string,
 * the view is re-enabled and the loop flag is cleared; onDestory clears the flag and interrupts
 * the sleep.
 */
package com.ixredex.user.common.utils;

import android.widget.TextView;

import com.ixredex.user.R;

/**
 * Desc:发送短信提示的倒计时
 */

public class CheckHeartThread extends Thread {
    public boolean isAutoUpdateUI = false;
    public int totalS = 60;
    public TextView tvSendCode;

    public CheckHeartThread(TextView tvSendCode) {
        this.tvSendCode = tvSendCode;
    }

    public void startCheckUpdateUI() {
        isAutoUpdateUI = true;
        totalS = 60;
        if(tvSendCode != null){
            tvSendCode.setText(totalS+"s");
            tvSendCode.setEnabled(false);
        }
        // A Thread can be started only once, so a second call on the same object throws
        // IllegalThreadStateException and each countdown needs a new instance.
        this.start();
    }

    public void onDestory(){
        try {
            isAutoUpdateUI = false;
            this.interrupt();
        } catch (Exception e) {
            LogUtils.e("onDestory--,导致异常");
        }
    }

    @Override
    public void run() {
        while (isAutoUpdateUI) {
            try {
                sleep(1000);
                // totalS is changed on this thread and read in the posted Runnable on the main
                // thread. For example, after the 60th sleep it is 0 and the zero branch runs.
                totalS = totalS - 1;
                //回调倒计时信息
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendCode != null) {
                            if (totalS <= 0) {
                                tvSendCode.setText(UIUtils.getResources().getString(R.string.requst_auth_code));
                                tvSendCode.setEnabled(true);
                                // The flag is cleared on the main thread, so the loop may sleep
                                // and post one more tick, which reaches this same branch again,
                                // before it stops.
                                isAutoUpdateUI = false;
                            } else {
                                tvSendCode.setText(totalS+"s");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("CheckHeartThread--睡眠时结束,导致异常");
                // An interrupt from onDestory during the sleep lands in this catch and ends the
                // loop.
                break;
            }
        }
    }
}
