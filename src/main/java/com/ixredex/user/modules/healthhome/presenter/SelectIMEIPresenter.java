/*
 * Sends a device identifier to the server in an asynchronous POST. The reply code goes out on the
 * default EventBus as a SelectEvent, not through a view callback, so subscribers get the code on
 * both success and error.
 */
package com.ixredex.user.modules.healthhome.presenter;

import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.modules.healthhome.contract.SelectIMEIContract;
import com.ixredex.user.modules.healthhome.http.SelectIMEIHttpImpl;
import com.ixredex.user.modules.relationship.bean.SelectEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectIMEIPresenter extends BasePresenter<SelectIMEIContract.ISelectIMEIView> implements SelectIMEIContract.ISelectIMEIPresenter {
    public SelectIMEIPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void getSelectIMEI(String imei) {
        // The request body has one "imei" entry; HashMap also accepts a null imei.
        Map<String, Object> map=new HashMap<>();
        map.put("imei",imei);
        SelectIMEIHttpImpl httpImpl=new SelectIMEIHttpImpl(baseActivity,map);
        httpImpl.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // Unlike the success path, this posts without checking isActive, so error codes
                // still go out after the view is gone; a null error bean posts nothing.
                if (errorBean != null){
                    EventBus.getDefault().post(new SelectEvent(errorBean.getCode()));
                }
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                // Success codes are posted only while the presenter is active and the bean is
                // non-null.
                if (isActive() && successBean != null) {
                    EventBus.getDefault().post(new SelectEvent(successBean.getCode()));

                }
            }
        }).post();    }
}
