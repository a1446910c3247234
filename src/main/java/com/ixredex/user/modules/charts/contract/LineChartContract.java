/*
 * MVP contract for the line charts: the presenter side takes a device imei, a service key and a
 * time value and loads readings, and the view side draws them as one or two lines of chart-library
 * Entry points plus a list of detail items.
 */
package com.ixredex.user.modules.charts.contract;

import com.github.mikephil.charting.data.Entry;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.modules.charts.bean.ChartDetail;

import java.util.ArrayList;
import java.util.List;

public interface LineChartContract {

    interface IBloodpressureChartView extends BaseContract.IBaseView{

        /**
         * 显示双线的图表
         * @param data1 第一条线的数据
         * @param data2 第二条线的数据
         * @param type 请求时传入的service
         */
        public void showChartDoubleDataView(ArrayList<Entry> data1, ArrayList<Entry> data2,String type);

        /**
         * 显示线性的图表
         * @param data 线的数据
         * @param type 请求时传入的service
         */
        public void showChartDataView(ArrayList<Entry> data,String type);

        /**
         * Shows the detail list that comes with a chart response; the presenters in this package
         * call it only when that list is non-null.
         */
        public void showChartDetailView(List<ChartDetail> detail);

    }

    interface IBloodpressureChartPresenter {

        public void loadDataBloodPressure(String imei, String service, String timedata);

        public void loadDataHeartRate(String imei, String service, String timedata);

        public void loadDataHRV(String imei, String service, String timedata);
    }
}
