/*
 * Requests authorization to observe through a caller-supplied URL and reports success.
 * authObserved posts an empty parameter map, passing the URL straight to AuthObservedHttpImpl. On
 * a successful reply that carries data, and while the presenter is active, it shows a confirmation
 * toast and broadcasts the reply's code as a UserEvent on the default EventBus.
 */
package com.ixredex.user.modules.relationship.presenter;

import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.modules.healthhome.bean.AuthObservedResultBean;
import com.ixredex.user.modules.healthhome.http.AuthObservedHttpImpl;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.contract.ObserverContract;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ObserverPresenter extends BasePresenter<ObserverContract.IObserverView>
        implements ObserverContract.IObserverPresenter {

    @Override
    public void authObserved(String url) {
        // No entries are ever added, so this method contributes nothing to the request beyond url.
        Map<String, Object> mapParams = new HashMap<>();
        AuthObservedHttpImpl http = new AuthObservedHttpImpl(this, mapParams, url);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<AuthObservedResultBean>() {

            // The error callback receives a ResultBean even though this listener is typed for
            // AuthObservedResultBean; it returns false and takes no other action.
            @Override
            public boolean onHttpError(ResultBean httpError) {
                return false;
            }

            @Override
            public void onHttpSuccess(AuthObservedResultBean dataBean) {
                // Checks the reply before isActive, the reverse order of the other presenters;
                // either way, a missing payload or an inactive presenter means no toast and no
                // event.
                if (null != dataBean && dataBean.isHttpSuccess() && dataBean.getData() != null) {
                    if (isActive()) {
                        UIUtils.showToast("关注成功");
                        EventBus.getDefault().post(new UserEvent(dataBean.getCode()));
                    }
                }
            }
        }).post();

    }
}
