/*
 * A response wrapper that adds a chart payload to the fields inherited from ResultBean.
 */
package com.ixredex.user.modules.charts.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.List;

/**
 * 图表数据返回：data.chartData为曲线/柱状数据，data.detail为统计明细
 */
public class ChartsReusltBean extends ResultBean {

    private ChartsData data;

    public ChartsData getData() {
        return data;
    }

    public void setData(ChartsData data) {
        this.data = data;
    }

    /**
     * Both lists stay null unless they are set, so callers check them before iterating. Each
     * ChartItemValue holds a timestamp with its values, and each ChartDetail holds a name and a
     * value.
     */
    public static class ChartsData {
        private List<ChartItemValue> chartData;
        private List<ChartDetail> detail;

        public List<ChartItemValue> getChartData() {
            return chartData;
        }

        public void setChartData(List<ChartItemValue> chartData) {
            this.chartData = chartData;
        }

        public List<ChartDetail> getDetail() {
            return detail;
        }

        public void setDetail(List<ChartDetail> detail) {
            this.detail = detail;
        }
    }
}
