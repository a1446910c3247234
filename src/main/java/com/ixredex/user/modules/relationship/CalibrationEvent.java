package com.ixredex.user.modules.relationship;

public class CalibrationEvent {
    private int calibrationValue;

    public CalibrationEvent() {}

    public CalibrationEvent(int calibrationValue) {
        this.calibrationValue = calibrationValue;
    }

    public int getCalibrationEvent() {
        return this.calibrationValue;
    }

    public int getC(){
        return calibrationValue;
    }

    public void setC(int calibrationValue) {
        this.calibrationValue = calibrationValue;
    }
}
