/*
 * Loads the signed-in user's monitored people and their devices for the health home page, and also
 * fetches heart-rate chart points and waveform records. onLoading refills mData and copies each
 * person's IMEI onto that person's device entries. loadWaveformData replaces waveformList.
 * authObserved and getSelectIMEI report through EventBus, posting UserEvent and SelectEvent
 * respectively. loadDataHeartRate converts chart items into chart entries for the view.
 */
package com.ixredex.user.modules.healthhome.presenter;

import com.github.mikephil.charting.data.Entry;
import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.charts.bean.ChartItemValue;
import com.ixredex.user.modules.charts.bean.ChartsReusltBean;
import com.ixredex.user.modules.charts.bean.Waveform;
import com.ixredex.user.modules.charts.bean.WaveformResultBean;
import com.ixredex.user.modules.charts.http.HeartRateHttpImpl;
import com.ixredex.user.modules.charts.http.WaveformHttpImpl;
import com.ixredex.user.modules.healthhome.bean.AuthObservedResultBean;
import com.ixredex.user.modules.healthhome.bean.HealthPageEqData;
import com.ixredex.user.modules.healthhome.bean.HealthPageResultBean;
import com.ixredex.user.modules.healthhome.bean.HealthPageUserData;
import com.ixredex.user.modules.healthhome.contract.HealthHomePageContract;
import com.ixredex.user.modules.healthhome.http.AuthObservedHttpImpl;
import com.ixredex.user.modules.healthhome.http.SelectIMEIHttpImpl;
import com.ixredex.user.modules.healthhome.http.UserEquipmentHttpProtocol;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.bean.SelectEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the health home page. onLoading and loadWaveformData return their results
 * directly. The other methods post asynchronous requests.
 */
public class HealthHomePagePresenter extends BasePresenter<HealthHomePageContract.IHealthHomePageView> implements HealthHomePageContract.IHealthHomePagePresenter {

    /**
     * The same list instance is cleared and refilled by onLoading and never reassigned, so
     * references to it stay valid across reloads.
     */
    public List<HealthPageUserData> mData = new ArrayList<>();
    /**
     * Unlike mData, this field is reassigned by loadWaveformData, so references to an earlier list
     * do not see new data.
     */
    public List<Waveform> waveformList = new ArrayList<>();


    public HealthHomePagePresenter(BaseActivity activity) {
        super(activity);
    }


    @Override
    public ResultStatus onLoading() {
        Map<String, Object> parm = new HashMap<>();
        // The request is keyed by the signed-in account's id taken from the application's user
        // info.
        parm.put("userid", "" + BaseApplicaion.getInstance().getUserInfo().getId());
        UserEquipmentHttpProtocol http = new UserEquipmentHttpProtocol(parm);
        HealthPageResultBean resultBean = http.getData();

        if (resultBean != null && resultBean.isHttpSuccess()) {
            mData.clear();
            if (resultBean.getData() != null) {
                mData.addAll(resultBean.getData());
                //将外层的imei同步到内层设备数据
                for (HealthPageUserData userData : mData) {
                    if (userData.getDetail() != null) {
                        // For example, a person with IMEI X and two devices ends with both device
                        // entries set to X; a person with null detail is skipped.
                        for (HealthPageEqData eqData : userData.getDetail()) {
                            eqData.setImei(userData.getImei());
                        }
                    }
                }
            }
            // onPullRefreshComplete is called only on the success path.
            onPullRefreshComplete();
            return ResultStatus.SUCCESS;
        } else {
            mData.clear();
            if (isActive())
                UIUtils.showToast(baseActivity, baseActivity.getString(R.string.fail_tips));
            // Failure also returns SUCCESS after clearing mData and toasting, so callers never get
            // ERROR from this method.
            return ResultStatus.SUCCESS;
        }
    }

    @Override
    public void authObserved(String url) {
        Map<String, Object> parm = new HashMap<>();
        // The request targets the supplied url with an empty parameter map, and it is built from
        // the presenter rather than the activity.
        AuthObservedHttpImpl http = new AuthObservedHttpImpl(this, parm, url);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<AuthObservedResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(AuthObservedResultBean successBean) {
                // Every answer posts a UserEvent with its code; the home page refreshes on 200.
                if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                    EventBus.getDefault().post(new UserEvent(successBean.getCode()));
                } else {
                    // In the failure branch, the event is posted only while the view is active and
                    // the reply is non-null; a null reply posts nothing.
                    if (isActive() && successBean != null) {
                        EventBus.getDefault().post(new UserEvent(successBean.getCode()));//添加刷新用户列表事件
                    }
                }
            }
        }).post();
    }

    @Override
    public void getSelectIMEI(String imei) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        SelectIMEIHttpImpl http = new SelectIMEIHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {

            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // Errors also post a SelectEvent carrying the error bean's code, so subscribers
                // hear back on failure. Success posts only while the view is active.
                EventBus.getDefault().post(new SelectEvent(errorBean.getCode()));
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                if (isActive()) {
                    if (successBean != null && successBean.isHttpSuccess()) {
                        EventBus.getDefault().post(new SelectEvent(successBean.getCode()));
                    }
                }
            }
        }).post();
    }

    @Override
    public void loadDataHeartRate(String imei, String service, String timedata) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        parm.put("service", service);
        parm.put("timedata", timedata);
        HeartRateHttpImpl http = new HeartRateHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ChartsReusltBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ChartsReusltBean successBean) {
                if (isActive()) {
                    if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                        // Each chart item becomes one point, with x from createtime and y from the
                        // first element of its value list. Items with a null or empty list are
                        // dropped, so three items with one empty list yield two entries.
                        ArrayList<Entry> values = new ArrayList<Entry>();
                        if (successBean.getData().getChartData() != null) {
                            for (ChartItemValue item : successBean.getData().getChartData()) {
                                if (item.getValue() != null && item.getValue().size() > 0) {
                                    values.add(new Entry(item.getCreatetime(), item.getValue().get(0)));
                                }
                            }
                            // The view is called only when chart data is non-null; a success with
                            // null chart data shows nothing and no toast.
                            getView().showChartDataView(values, service);
                        }
                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }
        }).post();
    }


    @Override
    public ResultStatus loadWaveformData(String mid) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("mid", mid);
        WaveformHttpImpl http = new WaveformHttpImpl(parm);
        WaveformResultBean resultBean = http.getData();

        if (resultBean != null && resultBean.isHttpSuccess()) {
            // Takes whatever list the reply holds, null included, without copying; on failure the
            // previous list is kept.
            waveformList = resultBean.getData();
            return ResultStatus.SUCCESS;
        } else {//如果接口调用不成功返回ERROR
            return ResultStatus.ERROR;
        }
    }
}
