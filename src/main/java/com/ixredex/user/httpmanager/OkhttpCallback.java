/*
 * Bridges OkHttp callbacks to an IHttpResultListener by reading and pre-parsing the reply on the
 * network thread, then dispatching on the main thread. Every path first calls the listener's
 * onHttpComplete and then at most one outcome. That outcome is onSuccess with the listener's own
 * parsed bean, or onError with the server's ResultBean or a locally built one. On a kickout status
 * it is instead a local TOKEN_ERROR_ACTION broadcast with no outcome callback. The isShowToast
 * flag only decides whether toasts appear; listener callbacks fire either way.
 */
package com.ixredex.user.httpmanager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.interfaces.IHttpResultListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 类描述：OkHttp回调，解析结果后在主线程分发给监听器
 *
 */


public class OkhttpCallback <T extends ResultBean> implements Callback {
    private static final String TAG = "--OkhttpCallback--";
    private IHttpResultListener<T> listener;
    /**
     * Defaults to true; when false, the no-network, generic failure and server message toasts are
     * all suppressed, but onError is still called.
     */
    private boolean isShowToast = true;


    public OkhttpCallback(@NonNull IHttpResultListener<T> mListener) {
        this.listener = mListener;
    }

    public OkhttpCallback(@NonNull IHttpResultListener<T> mListener,boolean mIsShowToast) {
        this.listener = mListener;
        this.isShowToast = mIsShowToast;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        LogUtils.e("onFailure");
        LogUtils.e(e);
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OkhttpCallback.this.onComplete();
                try {
                    if (call != null) {
                        // The call is cancelled before reporting, and any exception from cancel is
                        // caught so the error callback still runs.
                        call.cancel();
                    }
                } catch (Exception e1) {
                    LogUtils.e(e);
                }
                if (isShowToast) {
                    UIUtils.showToast(UIUtils.getString(R.string.nonet_tips));
                }
                // The no-network toast was already shown above, so false keeps dealFail from
                // adding a second generic failure toast.
                dealFail(false);
            }

        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        LogUtils.e("onResponse");
        // Without a response or body there is nothing to read, so this is reported as a generic
        // failure before any parsing.
        if(response==null||response.body()==null){
            onResponseDealError();
            return;
        }
        String json = null;
        ResultBean reslut = null;
        try {
            json = response.body().string();
            LogUtils.e("返回数据",json);
            // Parsed first into the base ResultBean only to read the shared status fields; the
            // typed bean is built later by the listener from the same text.
            reslut = JSON.parseObject(json, ResultBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG+"onResponse()--json解析ResultBean.class失败或response.body().string()异常", e);
        }

        // An empty body or a parse failure, for example a non-JSON error page, both end in the
        // generic failure path with its toast.
        if (reslut == null||TextUtils.isEmpty(json)) {
            onResponseDealError();
        } else {
            LogUtils.d(json);
            final ResultBean finalReslut = reslut;
            final String finalJson = json;
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    OkhttpCallback.this.onComplete();

                    // 被踢出时发送本地广播
                    if (finalReslut.isKickout()) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplicaion.getInstance());
                        // Only onHttpComplete has reached the listener in this branch; neither
                        // onSuccess nor onError is called after the broadcast.
                        Intent intent = new Intent("TOKEN_ERROR_ACTION");
                        localBroadcastManager.sendBroadcast(intent);
                    } else if (finalReslut.isHttpSuccess()) {
                        T successBean = null;
                        try {
                            // The listener re-parses the same JSON into its own type; an exception
                            // or a null result both fall through to the generic failure.
                            successBean = listener.parseObejct(finalJson);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        if(successBean!=null){
                            listener.onSuccess(successBean);
                        }else{
                            dealFail();
                        }
                    } else {
                        // Server-side error statuses show the server message, or fail_tips when it
                        // is empty, and pass the server's ResultBean to onError unchanged.
                        if (isShowToast) {
                            String errorTips = finalReslut.getMessage();
                            if (TextUtils.isEmpty(errorTips)) {
                                errorTips = UIUtils.getString(R.string.fail_tips);
                            }
                            UIUtils.showToast(errorTips);
                        }
                        listener.onError(finalReslut);
                    }
                }
            });
        }
    }
    /**
     * Called from the network thread when the reply is unusable; posting moves both onHttpComplete
     * and the failure report onto the main thread.
     */
    private void onResponseDealError(){
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OkhttpCallback.this.onComplete();
                dealFail();
            }
        });
    }

    /**
     * Builds a local ResultBean carrying HTTP_ERROR_CODE so onError receives a bean even when no
     * server reply exists; isShow requests the generic fail toast, still gated by isShowToast.
     */
    private void dealFail(final boolean isShow){
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(isShow&&isShowToast){
                    UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                }
                ResultBean bean = new ResultBean();
                bean.code= HttpConstant.HTTP_ERROR_CODE;
                bean.message= "连接超时";
                listener.onError(bean);
            }
        });
    }

    private void dealFail(){
        dealFail(true);
    }

    private void onComplete() {
        if (listener != null) listener.onHttpComplete();

    }
}
