/*
 * Loads step counts for a device and turns them into bars for the step chart view. The load builds
 * the same imei, service and timedata parameters as the line presenter and posts through
 * StepNumHttpImpl; the listener then builds bars and their axis labels in one pass, so label i
 * always belongs to the bar at x = i. Nothing is drawn or toasted while isActive() is false.
 */
package com.ixredex.user.modules.charts.presenter;

import com.github.mikephil.charting.data.BarEntry;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.modules.charts.bean.ChartItemValue;
import com.ixredex.user.modules.charts.bean.ChartsReusltBean;
import com.ixredex.user.modules.charts.contract.StepChartContract;
import com.ixredex.user.modules.charts.http.StepNumHttpImpl;
import com.ixredex.user.modules.charts.utils.BarChartManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取步数信息Presenter实现类
 */
public class StepChartPresenter extends BasePresenter<StepChartContract.IStepChartView>
        implements StepChartContract.IStepChartPresenter {

    public StepChartPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void loadDataStepNum(String imei, String service, String timedata) {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("service", service);
        params.put("timedata", timedata);
        StepNumHttpImpl stepNumHttp = new StepNumHttpImpl(baseActivity, params);
        BaseAsyncPostHttpProtocol.OnHttpListener httpListener = new BaseAsyncPostHttpProtocol.OnHttpListener<ChartsReusltBean>() {
            @Override
            public void onHttpSuccess(ChartsReusltBean resultBean) {
                if (isActive()) {
                    if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {

                        ArrayList<BarEntry> values1 = new ArrayList<>();
                        ArrayList<String> values2 = new ArrayList<>();

                        // markX starts at -1 and is pre-incremented for each kept item, so bars
                        // sit at x = 0, 1, 2 with no gaps; with three items where the second has
                        // an empty value list, bars go at x 0 and 1, built from the first and
                        // third items.
                        int markX = -1;
                        if (resultBean.getData().getChartData() != null) {
                            for (ChartItemValue item : resultBean.getData().getChartData()) {
                                if (item.getValue() != null && item.getValue().size() > 0) {
                                    // The label comes from BarChartManger using the item's
                                    // createtime and the service key, and is added in the same
                                    // branch as the bar so the label and bar lists stay the same
                                    // length.
                                    values2.add(BarChartManger.getFormattedXValue(item.getCreatetime(),service));
                                    // intValue() drops any fraction, so a step value of 1234.7 is
                                    // drawn as a bar of height 1234.
                                    values1.add(new BarEntry(++markX, item.getValue().get(0).intValue()));
                                }
                            }

                        }

                        // Unlike the line presenter, this runs even when getChartData() is null,
                        // handing the view empty bar and label lists.
                        getView().showChartDataView(values1, values2, service);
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
        stepNumHttp.setListener(httpListener);
        stepNumHttp.post();
    }

}
