/*
 * Serializable value holder for one step record: an id, a step count and a long date-time value,
 * each read and written through a plain getter and setter with no checks or defaults beyond zero.
 */
package com.ixredex.user.modules.charts.bean;

import java.io.Serializable;

public class StepBean implements Serializable {
    private int id;
    private int stepcount;
    private long stepdatetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStepcount() {
        return stepcount;
    }

    public void setStepcount(int stepcount) {
        this.stepcount = stepcount;
    }

    public long getStepdatetime() {
        return stepdatetime;
    }

    public void setStepdatetime(long stepdatetime) {
        this.stepdatetime = stepdatetime;
    }
}
