/*
 * Loads the latest messages for one device and sends new text messages to it. onLoading does a
 * synchronous fetch keyed by the IMEI that the activity stored with setParams, refills the public
 * msgDataList that the view reads afterwards, and returns SUCCESS or ERROR to the base presenter.
 * sendMessage posts asynchronously and reports back through the view's sendMessageSuccess or
 * sendMessageFail.
 */
package com.ixredex.user.modules.healthhome.presenter;

import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.healthhome.bean.LatestMessageResultBean;
import com.ixredex.user.modules.healthhome.contract.SendMessageContract;
import com.ixredex.user.modules.healthhome.http.LatestMessageHttpProtocol;
import com.ixredex.user.modules.healthhome.http.SendMessageHttpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessagePresenter extends BasePresenter<SendMessageContract.ISendMessageView> implements SendMessageContract.ISendMessagePresenter{

    /**
     * SendMessageActivity reads this list in initData; it is replaced only on a successful fetch,
     * so an ERROR result keeps the previous messages.
     */
    public List<LatestMessageResultBean.LatestMsgData> msgDataList=new ArrayList<>();

    public SendMessagePresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public ResultStatus onLoading() {
        // params must already hold the IMEI String, which SendMessageActivity.firstInit sets; a
        // non-String value would throw ClassCastException, while null passes through as a null
        // imei.
        String imeiCode= (String) params;

        Map<String,Object> map=new HashMap<>();
        map.put("imei",imeiCode);
        LatestMessageHttpProtocol protocol=new LatestMessageHttpProtocol(map);
        LatestMessageResultBean bean=protocol.getData();
        ResultStatus resultStatus;
        // The list is cleared only after a successful reply; a success with null data leaves it
        // empty instead of keeping old items.
        if(bean != null && bean.isHttpSuccess()){
            msgDataList.clear();
            if(bean.getData() != null){
                msgDataList.addAll(bean.getData());
            }
            resultStatus=ResultStatus.SUCCESS;
        }else{
            resultStatus=ResultStatus.ERROR;
        }
        return resultStatus;
    }

    @Override
    public void sendMessage(String imeiCode, final String msg) {
        Map<String,Object> map=new HashMap<>();
        map.put("imei",imeiCode);
        map.put("message",msg);
        SendMessageHttpImpl httpImpl=new SendMessageHttpImpl(baseActivity,map);
        httpImpl.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // Errors produce no view callback, so sendMessageFail is reached only when a reply
                // arrives that is null or not an HTTP success.
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                // View callbacks are skipped once the presenter is inactive, so getView is not
                // used after the screen has gone.
                if(isActive()){
                    if(successBean != null && successBean.isHttpSuccess()){
                        //发送成功
                        getView().sendMessageSuccess(msg);
                    }else{
                        //发送失败
                        getView().sendMessageFail();
                    }
                }
            }
        }).post();
    }
}
