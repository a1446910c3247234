/*
 * Describes one alarm: its text, the reminder time and a repeat flag. Since only 0 means
 * repeating, any other value such as 1 or 2 makes the alarm fire once.
 */
package com.ixredex.user.modules.healthhome.bean;

/**
 * 闹钟
 */
public class AlarmClockBean {

    private String content;
    private long remindTime; //提醒时间（毫秒）
    private int times; //0 重复，其它 一次

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
