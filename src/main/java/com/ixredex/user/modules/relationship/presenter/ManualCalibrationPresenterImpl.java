/*
 * Drives the calibration screen through three server calls. onLoading reads a user id from the
 * inherited params, fetches calibration data synchronously and stores it in data.
 * updateJfhealthdao reuses the same id to post edited values, and manualCalibration posts a
 * calibration request for an IMEI. Calibration outcomes are broadcast as UserEvent codes on the
 * default EventBus, while toasts appear only while the presenter is active.
 */
package com.ixredex.user.modules.relationship.presenter;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;
import com.ixredex.user.modules.healthhome.http.CalibrationHttpImpl;
import com.ixredex.user.modules.healthhome.http.ManualCalibrationHttpImpl;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.bean.Codebean;
import com.ixredex.user.modules.relationship.contract.ManualCalibrationContract;
import com.ixredex.user.modules.relationship.http.ManualCalibrationHttpProtocol;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ManualCalibrationPresenterImpl extends BasePresenter<ManualCalibrationContract.IManualCalibrationView>
        implements ManualCalibrationContract.IManualCalibrationPresenter {

    /**
     * Filled only by a successful onLoading and not cleared on failure, so it may still hold an
     * earlier load's data.
     */
    public CalibrationResultBean.CalibrationData data;

    public ManualCalibrationPresenterImpl(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public ResultStatus onLoading() {
        // params must be an Integer; the same value is sent as id here and as userId in
        // updateJfhealthdao.
        Integer id = (Integer) params;
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("id", id);
        ManualCalibrationHttpProtocol http = new ManualCalibrationHttpProtocol(mapParams);
        CalibrationResultBean resultBean = http.getData();
        ResultStatus resultStatus = ResultStatus.ERROR;
        // A reply counts as SUCCESS only with a success flag and a non-null payload; anything else
        // returns ERROR and leaves data untouched.
        if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {
            resultStatus = ResultStatus.SUCCESS;
            data = resultBean.getData();
        }
        return resultStatus;

    }
    public Codebean cc;

    @Override
    public void updateJfhealthdao(Map<String,Object> mapParams) {
        // Writes userId into the caller's own map before posting, overwriting any userId it
        // already held, so the caller sees the change after the call returns.
        Integer id = (Integer) params;
        mapParams.put("userId",id);
        CalibrationHttpImpl http = new CalibrationHttpImpl(baseActivity, mapParams);
        // Errors are swallowed here: returning false is the listener's only reaction.
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean httpError) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean dataBean) {
                if (isActive()){
                    if (null != dataBean && dataBean.isHttpSuccess()){
                        UIUtils.showToast("修改成功");
                    }else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }
        }).post();
    }

    @Override
    public void manualCalibration(String IMEI) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("imei", IMEI);
        ManualCalibrationHttpImpl http = new ManualCalibrationHttpImpl(baseActivity, mapParams);
        // The loading flag is turned off for this request only; the other calls in this class
        // leave the protocol's default.
        http.setIsLoading(false);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean httpError) {
                // The error's code is broadcast even though no toast is shown, and this happens
                // whether or not the presenter is active, since no isActive check guards it.
                EventBus.getDefault().post(new UserEvent(httpError.getCode()));
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean dataBean) {
                // An event is posted only when the presenter is active and the server flag is set;
                // a reply with a failure flag shows the failure toast but posts no event.
                if (isActive()) {
                    if (null != dataBean && dataBean.isHttpSuccess()) {
                        UIUtils.showToast(UIUtils.getString(R.string.calibrate_success));
                        EventBus.getDefault().post(new UserEvent(dataBean.getCode()));
                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.calibrate_fail));
                    }
                }
            }
        }).post();
    }
}
