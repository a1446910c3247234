/*
 * Carries a calibration response: the inherited ResultBean fields plus one CalibrationData with
 * averaged blood-pressure values, other vital readings, a creation time string and a calibration
 * flag. Callers reach the readings through getData, which returns null until setData has been
 * called.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

public class CalibrationResultBean extends ResultBean{

    private CalibrationData data;

    public CalibrationData getData() {
        return data;
    }

    public void setData(CalibrationData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each CalibrationData instance is bound to an enclosing
     * CalibrationResultBean, and code outside must create one as outer.new CalibrationData().
     */
    public class CalibrationData{

        /**
         * All readings are boxed Integers, so a missing value stays null rather than zero;
         * unboxing a null one into int throws NullPointerException.
         */
        private Integer dbpAve;
        private Integer sbpAve;
        private Integer HRV;
        private Integer Heartrate;
        private Integer Bloodoxygen;
        private Integer microcirculation;
        private Integer respirationrate;
        private String createtime;
        private Integer calibration; // 是否校准

        public Integer getDbpAve() {
            return dbpAve;
        }

        public void setDbpAve(Integer dbpAve) {
            this.dbpAve = dbpAve;
        }

        public Integer getSbpAve() {
            return sbpAve;
        }

        public void setSbpAve(Integer sbpAve) {
            this.sbpAve = sbpAve;
        }

        public Integer getHRV() {
            return HRV;
        }

        public void setHRV(Integer HRV) {
            this.HRV = HRV;
        }

        public Integer getHeartrate() {
            return Heartrate;
        }

        public void setHeartrate(Integer heartrate) {
            // Assigns without this. because the parameter name differs from the field only in the
            // case of its first letter.
            Heartrate = heartrate;
        }

        public Integer getBloodoxygen() {
            return Bloodoxygen;
        }

        public void setBloodoxygen(Integer bloodoxygen) {
            Bloodoxygen = bloodoxygen;
        }

        public Integer getMicrocirculation() {
            return microcirculation;
        }

        public void setMicrocirculation(Integer microcirculation) {
            this.microcirculation = microcirculation;
        }

        public Integer getRespirationrate() {
            return respirationrate;
        }

        public void setRespirationrate(Integer respirationrate) {
            this.respirationrate = respirationrate;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public Integer getCalibration() {
            return calibration;
        }

        public void setCalibration(Integer calibration) {
            this.calibration = calibration;
        }
    }

}
