/*
 * Loads blood-pressure, heart-rate and HRV readings for a device and hands them to the attached
 * line-chart view. Each load method builds the same three-entry parameter map, creates the
 * matching HTTP class, attaches a listener and posts; the listener turns each chart item into
 * Entry points keyed by the item's createtime and then shows the detail list. Blood pressure
 * yields two lines from the first two values of each item, the other two loads yield one line from
 * the first value. Responses are dropped when isActive() is false.
 */
package com.ixredex.user.modules.charts.presenter;

import com.github.mikephil.charting.data.Entry;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.modules.charts.bean.ChartItemValue;
import com.ixredex.user.modules.charts.bean.ChartsReusltBean;
import com.ixredex.user.modules.charts.contract.LineChartContract;
import com.ixredex.user.modules.charts.http.BloodpressureHttpImpl;
import com.ixredex.user.modules.charts.http.HRVHttpImpl;
import com.ixredex.user.modules.charts.http.HeartRateHttpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取血压、心率、HRV信息Presenter实现类
 */
public class LineChartPresenter extends BasePresenter<LineChartContract.IBloodpressureChartView>
        implements LineChartContract.IBloodpressureChartPresenter {

    /**
     * The activity is kept by the base presenter and passed to every HTTP request built here.
     */
    public LineChartPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void loadDataBloodPressure(String imei, String service, String timedata) {
        // The imei, service and timedata keys form the request body; the same service value is
        // later passed back to the view as its type argument.
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("service", service);
        params.put("timedata", timedata);
        BloodpressureHttpImpl bloodpressureHttp = new BloodpressureHttpImpl(baseActivity, params);
        BaseAsyncPostHttpProtocol.OnHttpListener httpListener = new BaseAsyncPostHttpProtocol.OnHttpListener<ChartsReusltBean>() {
            @Override
            public void onHttpSuccess(ChartsReusltBean resultBean) {
                // Here the response is checked before isActive(), while the heart-rate and HRV
                // listeners check isActive() first; the outcome is the same: a valid response
                // draws and a failed one toasts, but only while isActive() is true.
                if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {
                    if (isActive()) {

                        ArrayList<Entry> values1 = new ArrayList<>();
                        ArrayList<Entry> values2 = new ArrayList<>();

                        if (resultBean.getData().getChartData() != null) {
                            for (ChartItemValue item : resultBean.getData().getChartData()) {
                                // Items with a null list or fewer than two values are skipped, so
                                // both lines always get the same number of points; an item with
                                // createtime 10 and values [120, 80] adds (10, 120) to the first
                                // line and (10, 80) to the second.
                                if (item.getValue() != null && item.getValue().size() > 1) {
                                    values1.add(new Entry(item.getCreatetime(),
                                            item.getValue().get(0)));
                                    values2.add(new Entry(item.getCreatetime(),
                                            item.getValue().get(1)));
                                }
                            }
                            // This sits inside the chart-data null check, so when getChartData()
                            // is null neither the lines nor the detail list are shown.
                            getView().showChartDoubleDataView(values1, values2, service);
                            if (resultBean.getData().getDetail() != null) {
                                getView().showChartDetailView(resultBean.getData().getDetail());
                            }

                        }

                    }

                } else {
                    if (isActive()) {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }

            // A failed request gets no toast and no view call from this listener.
            @Override
            public boolean onHttpError(ResultBean resultBean) {
                return false;
            }
        };
        // The listener is set before post() so it is in place when the asynchronous response
        // arrives.
        bloodpressureHttp.setListener(httpListener);
        bloodpressureHttp.post();
    }

    @Override
    public void loadDataHeartRate(String imei, String service, String timedata) {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("service", service);
        params.put("timedata", timedata);
        HeartRateHttpImpl heartRateHttp = new HeartRateHttpImpl(baseActivity, params);
        BaseAsyncPostHttpProtocol.OnHttpListener httpListener = new BaseAsyncPostHttpProtocol.OnHttpListener<ChartsReusltBean>() {
            @Override
            public void onHttpSuccess(ChartsReusltBean resultBean) {
                if (isActive()) {
                    if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {

                        ArrayList<Entry> values1 = new ArrayList<>();
                        if (resultBean.getData().getChartData() != null) {
                            for (ChartItemValue item : resultBean.getData().getChartData()) {
                                // One value per item is enough here; items with a null or empty
                                // list are skipped and only the first value is plotted, so
                                // createtime 10 with values [72] becomes the point (10, 72).
                                if (item.getValue() != null && item.getValue().size() > 0) {
                                    values1.add(new Entry(item.getCreatetime(),
                                            item.getValue().get(0)));
                                }
                            }
                            // As with blood pressure, the line and the detail list are only shown
                            // when getChartData() is non-null.
                            getView().showChartDataView(values1, service);
                            if (resultBean.getData().getDetail() != null) {
                                getView().showChartDetailView(resultBean.getData().getDetail());
                            }

                        }

                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }

            @Override
            public boolean onHttpError(ResultBean resultBean) {
                return false;
            }
        };
        heartRateHttp.setListener(httpListener);
        heartRateHttp.post();
    }

    @Override
    public void loadDataHRV(String imei, String service, String timedata) {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("service", service);
        params.put("timedata", timedata);
        HRVHttpImpl hrvHttp = new HRVHttpImpl(baseActivity, params);
        BaseAsyncPostHttpProtocol.OnHttpListener httpListener = new BaseAsyncPostHttpProtocol.OnHttpListener<ChartsReusltBean>() {
            @Override
            public void onHttpSuccess(ChartsReusltBean resultBean) {
                if (isActive()) {
                    if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {

                        ArrayList<Entry> values1 = new ArrayList<>();
                        if (resultBean.getData().getChartData() != null) {
                            for (ChartItemValue item : resultBean.getData().getChartData()) {
                                if (item.getValue() != null && item.getValue().size() > 0) {
                                    values1.add(new Entry(item.getCreatetime(),
                                            item.getValue().get(0)));
                                }
                            }
                            getView().showChartDataView(values1, service);
                        }
                        // Unlike the other two loads, this check sits outside the chart-data
                        // block, so HRV details are still shown when getChartData() is null.
                        if (resultBean.getData().getDetail() != null) {
                            getView().showChartDetailView(resultBean.getData().getDetail());
                        }

                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }

            @Override
            public boolean onHttpError(ResultBean resultBean) {
                return false;
            }
        };
        hrvHttp.setListener(httpListener);
        hrvHttp.post();
    }
}
