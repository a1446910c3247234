/*
 * Declares what the health home page presenter can request and what its view receives back. The
 * presenter confirms an observer by URL, loads heart-rate data for an IMEI, service and time
 * string, looks up a linked device's IMEI, and fetches waveform data by id. The view gets chart
 * entries from the charting library for heart rate and temperature, load success or failure
 * signals, and the IMEI once observing is confirmed.
 */
package com.ixredex.user.modules.healthhome.contract;

import com.github.mikephil.charting.data.Entry;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.httpmanager.ResultStatus;

import java.util.ArrayList;

/**
 * 健康首页
 */

public interface HealthHomePageContract {

    /**
     * Only loadWaveformData returns something, a ResultStatus handed straight to the caller; the
     * other three are void.
     */
    interface IHealthHomePagePresenter {

        /**
         * 开启关注
         *
         * @param url
         */
        void authObserved(String url);

        /**
         * 加载心率数据
         *
         * @param imei
         * @param service
         * @param timedata
         */
        void loadDataHeartRate(String imei, String service, String timedata);

        /**
         * 获取关联设备的IMEI
         *
         * @param imei
         */
        void getSelectIMEI(String imei);

        /**
         * 临时请求一下心率曲线数据
         *
         * @param mid
         */
        ResultStatus loadWaveformData(String mid);

    }

    /**
     * The heart-rate chart call carries a type string next to its entries, while the temperature
     * chart call takes entries alone; onLoadSuccess and onLoadFail take no arguments.
     */
    interface IHealthHomePageView extends BaseContract.IBaseView {

        /**
         * 加载到rexy心率图标数据
         *
         * @param list
         */
        void showChartDataView(ArrayList<Entry> list, String type);

        /**
         * 加载到rexy温度图标数据
         *
         * @param list
         */
        void showTemperatureChartDataView(ArrayList<Entry> list);

        /**
         * 加载到数据的时候做界面的其他处理
         */
        void onLoadSuccess();

        /**
         * 加载数据失败
         */
        void onLoadFail();

        /**
         * 确认成为关注者
         *
         * @param imei
         */
        void becomeObserverSuccess(String imei);

    }
}
