/*
 * Declares one presenter call that looks up an IMEI from a device IMEI; the view adds no callbacks
 * of its own.
 */
package com.ixredex.user.modules.healthhome.contract;

import com.ixredex.user.base.mvp.BaseContract;

/**
 * 查询关联设备的IMEI
 */

public interface SelectIMEIContract {

    interface ISelectIMEIPresenter{

        /**
         * 获取某用户所关联的设备的IMEI
         * @param imei 设备IMEI
         */
        void getSelectIMEI(String imei);

    }

    interface ISelectIMEIView extends BaseContract.IBaseView{

    }
}
