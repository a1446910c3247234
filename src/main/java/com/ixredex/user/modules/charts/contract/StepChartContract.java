/*
 * MVP contract for the step bar chart: the presenter loads step counts for a device imei, service
 * key and time value, and the view draws the bars with one axis label per bar, at the same index,
 * and shows the detail list.
 */
package com.ixredex.user.modules.charts.contract;

import com.github.mikephil.charting.data.BarEntry;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.modules.charts.bean.ChartDetail;

import java.util.ArrayList;
import java.util.List;

public interface StepChartContract {

    interface IStepChartView extends BaseContract.IBaseView{

        /**
         * 显示柱状图
         * @param data 柱状图的数据
         * @param axis 横坐标的刻度文字
         * @param type 请求时传入的service
         */
        public void showChartDataView(ArrayList<BarEntry> data, ArrayList<String> axis, String type);

        public void showChartDetailView(List<ChartDetail> detail);

    }

    interface IStepChartPresenter {

        public void loadDataStepNum(String imei,String service,String timedata);
    }
}
