package com.ixredex.user.modules.healthhome.contract;

import com.github.mikephil.charting.data.Entry;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.httpmanager.ResultStatus;

import java.util.ArrayList;

/**
 * 健康首页
 */

public interface HealthHomePageContract {

    interface IHealthHomePagePresenter {

        /**
         * 开启关注
         *
         * @param imei
         */
        void authObserved(String imei);

        /**
         * 加载心率数据
         *
         * @param imei
         * @param startTime
         * @param endTime
         */
        void loadDataHeartRate(String imei, String startTime, String endTime);

        /**
         * 获取关联设备的IMEI
         *
         * @param userId
         */
        void getSelectIMEI(String userId);

        /**
         * 临时请求一下心率曲线数据
         *
         * @param imei
         */
        ResultStatus loadDataHeart1Rate(String imei);

    }

    interface IHealthHomePageView extends BaseContract.IBaseView {

        /**
         * 加载到rexy心率图标数据
         *
         * @param list
         */
        void showChartDataView(ArrayList<Entry> list, String message);

        /**
         * 加载到rexy温度图标数据
         *
         * @param list
         */
        void showChartDataView1(ArrayList<Entry> list);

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
         * @param yourImei
         */
        void becomeObserverSuccess(String yourImei);

    }
}
