/*
 * Reads and saves a user's push-alert settings on the server. onLoading runs a blocking request
 * for the current settings and keeps them in pushData for the view. updatePushConfig sends new
 * thresholds asynchronously and tells the view on success. Both requests send the logged-in user's
 * id as alias, while userId names the user whose settings are read or changed.
 */
package com.ixredex.user.modules.maintab.presenter;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.contract.ConfigPushContract;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.maintab.bean.SelectPushResultBean;
import com.ixredex.user.modules.maintab.bean.UpdatePushHttpImpl;
import com.ixredex.user.modules.maintab.http.SelectPushHttpProtocol;

import java.util.HashMap;
import java.util.Map;

public class ConfigPushPresenterImpl extends BasePresenter<ConfigPushContract.IConfigPushView> implements ConfigPushContract.IConfigPushPresenter {

    /**
     * Set only by a successful onLoading; it stays null, or keeps its earlier value, when the
     * request fails.
     */
    public SelectPushResultBean.SelectPushData pushData;

    public ConfigPushPresenterImpl(BaseActivity context) {
        super(context);
    }

    @Override
    public ResultStatus onLoading() {
        // The presenter's params must hold an Integer user id; any other type fails this cast with
        // ClassCastException.
        Integer id = (Integer) this.params;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", id);
        // Prefixing an empty string sends the logged-in user's id as text.
        params.put("alias", "" + BaseApplicaion.getInstance().getUserInfo().getId());
        SelectPushHttpProtocol http = new SelectPushHttpProtocol(params);
        SelectPushResultBean result = http.getData();
        // A null result and a reply the server did not mark as successful both map to ERROR, and
        // pushData is left unchanged.
        if (result != null && result.isHttpSuccess()) {
            pushData = result.getData();
            return ResultStatus.SUCCESS;

        }
        return ResultStatus.ERROR;
    }

    @Override
    public void updatePushConfig(Integer userId, Boolean allNotifyOn, Boolean fallNotifyOn,
                                 float lowPressureStart,
                                 float lowPressureEnd,
                                 float highPressureStart,
                                 float highPressureEnd,
                                 float heartLow,
                                 float heartHigh) {
        Map<String, Object> params = new HashMap<>();
        params.put("alias", "" + BaseApplicaion.getInstance().getUserInfo().getId());
        params.put("userId", userId);
        params.put("fallNotifyOn", fallNotifyOn);
        params.put("allNotifyOn", allNotifyOn);
        // Blood-pressure and heart-rate alerts are always sent as on; only the all and fall
        // switches come from the caller.
        params.put("boolPreNotifyOn", true);
        params.put("heartNotifyOn", true);
        params.put("lbpstart", lowPressureStart);
        params.put("lbpend", lowPressureEnd);
        params.put("hbpstart", highPressureStart);
        params.put("hbpend", highPressureEnd);
        params.put("heartLowThd", heartLow);
        params.put("heartHigThd", heartHigh);
        UpdatePushHttpImpl http = new UpdatePushHttpImpl(baseActivity, params);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public void onHttpSuccess(ResultBean result) {
                // Replies that arrive after the presenter is no longer active are ignored, so a
                // closed screen is never touched.
                if (isActive()) {
                    if (result != null && result.isHttpSuccess()) {
                        getView().UpdateSuccess();
                    } else {
                        UIUtils.showToast(baseActivity, UIUtils.getString(R.string.fail_tips));
                    }

                }

            }

            @Override
            public boolean onHttpError(ResultBean result) {
                return false;
            }
        }).post();
    }


}
