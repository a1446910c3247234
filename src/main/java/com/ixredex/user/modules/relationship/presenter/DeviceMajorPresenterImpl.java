/*
 * Loads equipment details for one IMEI and asks the server to replace a user's device. onLoading
 * reads the IMEI from the inherited params, runs a synchronous equipment lookup and keeps the
 * payload in data when it returns SUCCESS. replaceDevice posts an asynchronous status change. If
 * the presenter is still active, it then either hands the new IMEI to the view or shows a failure
 * toast.
 */
package com.ixredex.user.modules.relationship.presenter;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;
import com.ixredex.user.modules.relationship.contract.DeviceMajorContract;
import com.ixredex.user.modules.relationship.http.ReplaceMajorDeviceHttpImpl;
import com.ixredex.user.modules.relationship.http.SelectEquipmentHttpProtocol;

import java.util.HashMap;
import java.util.Map;

public class DeviceMajorPresenterImpl extends BasePresenter<DeviceMajorContract.IDeviceMajorView>
        implements DeviceMajorContract.IDeviceMajorPresenter {

    /**
     * Set only when onLoading succeeds and never cleared on failure, so after a failed load it is
     * still null or holds an earlier lookup's value.
     */
    public SelectEquipmentResultBean.SelectEquipmentData data;

    public DeviceMajorPresenterImpl(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public ResultStatus onLoading() {
        // params must hold a String IMEI; any other non-null type throws ClassCastException here,
        // and a null passes through as a null imei entry.
        String IMEI = (String) params;
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("imei", IMEI);
        SelectEquipmentHttpProtocol protocol = new SelectEquipmentHttpProtocol(mapParams);
        SelectEquipmentResultBean resultBean = protocol.getData();
        ResultStatus resultStatus = ResultStatus.ERROR;
        // SUCCESS needs a reply, a server success flag and a non-null payload; for example, a
        // successful reply with no data still yields ERROR and leaves data unchanged.
        if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {
            resultStatus = ResultStatus.SUCCESS;
            data = resultBean.getData();
        }
        return resultStatus;

    }



    @Override
    public void replaceDevice(Integer userId, final String imei, String oldImei) {
        Map<String,Object> mapParams = new HashMap<>();
        // userId is sent as text: 12 becomes "12", and a null userId becomes the string "null"
        // rather than an absent key.
        mapParams.put("userid",userId+"");
        mapParams.put("imei",imei);
        mapParams.put("oldimei",oldImei);

        ReplaceMajorDeviceHttpImpl http = new ReplaceMajorDeviceHttpImpl(baseActivity, mapParams);
        // onHttpError returns false and does nothing else, so a failed request produces no toast
        // or view call from this listener.
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean httpError) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean dataBean) {
                // When isActive is false, the reply is dropped without any toast or view call.
                if (isActive()){
                    if (null != dataBean && dataBean.isHttpSuccess()){
                         // The IMEI passed on is the new one captured from the method parameter,
                         // not a value read from the reply.
                         getView().replaceDeviceSuccess(imei);
                    }else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                    }
                }
            }
        }).post();
    }
}
