/*
 * Carries one int calibration value as an event payload. getCalibrationEvent and
 * getCalibrationValue both return the same field, and the no-argument constructor leaves it at
 * zero.
 */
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

    public int getCalibrationValue(){
        return calibrationValue;
    }

    public void setCalibrationValue(int calibrationValue) {
        this.calibrationValue = calibrationValue;
    }
}
