/*
 * Declares the calibration screen's contract: the presenter sends a caller-built map through
 * updateJfhealthdao and starts calibration for one IMEI, while the view adds nothing to the base
 * view.
 */
package com.ixredex.user.modules.relationship.contract;

import com.ixredex.user.base.mvp.BaseContract;

import java.util.Map;

public interface ManualCalibrationContract {
    interface IManualCalibrationView extends BaseContract.IBaseView{

    }
    interface IManualCalibrationPresenter {
        /**
         * 修改标定值
         */
        void updateJfhealthdao(Map<String,Object> params);

        void manualCalibration(String IMEI);
    }
}
