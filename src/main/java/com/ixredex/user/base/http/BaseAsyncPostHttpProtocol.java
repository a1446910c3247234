/*
 * Builds and sends one asynchronous POST request, either form parameters or a multipart upload,
 * and routes its results. Parameters go into the object's own map through the constructors or the
 * chainable setters. post or uploadFilePost checks the network and shows loading UI, then sends
 * the request with an OkhttpCallback that wraps this object. Through that callback, onSuccess,
 * onError and onHttpComplete come back here. They forward data to the OnHttpListener and hide the
 * loading UI through the presenter, or through the activity when there is no presenter.
 */
package com.ixredex.user.base.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.SystemUtil;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.HttpConstant;
import com.ixredex.user.httpmanager.OkhttpCallback;
import com.ixredex.user.interfaces.IHttpResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseAsyncPostHttpProtocol<T extends ResultBean> implements BaseContract.IBaseModel, IHttpResultListener<T> {

    public final String TAG = "---" + this.getClass().getSimpleName() + "---";

    public BaseActivity baseActivity;
    public BasePresenter presenter;
    public String url;
    /**
     * Constructors copy the entries of the caller's map, so keys the caller adds afterwards do not
     * reach this request.
     */
    public Map<String, Object> map = new HashMap<String, Object>();
    /**
     * When true, onError shows no toast, because the caller has already shown its own message.
     */
    public boolean isCallbackShowTs = false;
    public boolean isLoadingShow = true;
    public String loadingTips;
    public OnHttpListener listener;
    //是否自动添加session 值
    public boolean isAutoAddSessionId = false;

    public BaseAsyncPostHttpProtocol(@NonNull BasePresenter presenter, @NonNull Map<String, Object> map, @NonNull String url) {
        this.presenter = presenter;
        this.url = url;
        this.map.clear();
        this.map.putAll(map);
    }

    /**
     * This constructor sets no url, so setUrl must be called before post.
     */
    public BaseAsyncPostHttpProtocol(@NonNull BasePresenter presenter, @NonNull Map<String, Object> map) {
        this.presenter = presenter;
        this.map.clear();
        this.map.putAll(map);
    }

    public BaseAsyncPostHttpProtocol(@NonNull BaseActivity baseActivity, @NonNull Map<String, Object> map, @NonNull String url) {
        this.baseActivity = baseActivity;
        this.url = url;
        this.map.clear();
        this.map.putAll(map);
    }

    public BaseAsyncPostHttpProtocol(@NonNull BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        map.clear();
        this.map.putAll(map);
    }


    /**
     * 给Map集合传参数
     *
     * @param key
     * @param value [传value 需传确定的类型（bean,list,set...），不建议传object和泛型]
     * @return
     */
    public BaseAsyncPostHttpProtocol putParams(@NonNull String key, @NonNull Object value) {
        // Returns this so calls can be chained. An existing key is overwritten.
        this.map.put(key, value);
        return this;
    }


    /**
     * 直接给Map集合传值
     *
     * @param map
     * @return
     */
    public BaseAsyncPostHttpProtocol setRequestMap(@NonNull Map<String, Object> map) {
        // Replaces every existing parameter rather than merging with them.
        this.map.clear();
        this.map.putAll(map);
        return this;
    }

    /**
     * 设置url请求地址
     *
     * @param url
     * @return
     */
    public BaseAsyncPostHttpProtocol setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置是否回调显示提示信息 (已经处理了提示， 则不需要再提示了) :true不需要提示，在回调拦截掉
     *
     * @param isCallbackShowTs
     * @return
     */
    public BaseAsyncPostHttpProtocol setIsCallbackShowTs(boolean isCallbackShowTs) {
        this.isCallbackShowTs = isCallbackShowTs;
        return this;
    }

    /**
     * 设置是否自动添加 session
     *
     * @param isAutoAddSessionId
     * @return
     */
    public BaseAsyncPostHttpProtocol setIsAutoAddSessionId(boolean isAutoAddSessionId) {
        this.isAutoAddSessionId = isAutoAddSessionId;
        return this;
    }

    /**
     * 是否显示加载框
     *
     * @param isLoading
     * @return
     */
    public BaseAsyncPostHttpProtocol setIsLoading(boolean isLoading) {
        this.isLoadingShow = isLoading;
        return this;
    }

    /**
     * 自定义加载提示文字
     *
     * @param loadingTips
     * @return
     */
    public BaseAsyncPostHttpProtocol setLoadingTips(String loadingTips) {
        this.loadingTips = loadingTips;
        return this;
    }

    /**
     * 设置请求回调 listener， 给上层回传数据信息
     *
     * @param listener
     * @return
     */
    public BaseAsyncPostHttpProtocol setListener(@NonNull OnHttpListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 发起http 请求
     */
    @Override
    public void post() {
        // Without a network, the request is not sent and onHttpStart is not called, so no loading
        // dialog is opened that would need closing.
        if (!SystemUtil.isNetAvailable()) {
            String nonetTips = UIUtils.getString(R.string.nonet_tips);
            UIUtils.showToast(nonetTips);
            return;
        }
        // The default text is written into the field, so a second post on the same object reuses
        // it.
        if (TextUtils.isEmpty(loadingTips)) {
            loadingTips = UIUtils.getString(R.string.loading);
        }
        if (isLoadingShow) {
            onHttpStart(loadingTips);
        }
        if (isAutoAddSessionId) {
            if (!map.containsKey("app_member_sid")) {
            }
        }
        // The callback receives this object as result listener and the toast flag, which lets
        // onError apply the same suppression rule.
        httpClient.postAsync(url, map, new OkhttpCallback(this, isCallbackShowTs));
    }



    /**
     * 上传文件接口
     */
    @Override
    public void uploadFilePost() {
        if (!SystemUtil.isNetAvailable()) {
            String nonetTips = UIUtils.getString(R.string.nonet_tips);
            UIUtils.showToast(nonetTips);
            return;
        }
        if (TextUtils.isEmpty(loadingTips)) {
            loadingTips = UIUtils.getString(R.string.loading);
        }
        if (isLoadingShow) {
            onHttpStart(loadingTips);
        }

        // Multipart form: every map entry becomes one part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            LogUtils.e("上传文件参数Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // The avatar value must be a String file path, because it is cast before use. It is
            // sent as an image part named after the file.
            if (entry.getKey().equals("avatar")) {
                File file = new File((String) entry.getValue());
                if (file != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    String filename = file.getName();
                    builder.addFormDataPart("avatar", filename, requestBody);
                }
            } else {
                // Every other value is sent as its toString() text, so a list or bean goes as its
                // string form.
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        httpClient.postAsync(url, builder.build(), new OkhttpCallback(this, isCallbackShowTs));
    }


    @Override
    public void onHttpStart(String tips) {
        // The presenter takes precedence. The activity dialog is used only when there is no
        // presenter and the activity is not finishing.
        if (presenter != null) {
            presenter.onHttpStart(tips);
        } else if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.showLoadDialog(tips);
        }
    }

    @Override
    public void onError(ResultBean bean) {
        // A null bean is replaced by a ResultBean with HTTP_ERROR_CODE and the generic failure
        // text. Otherwise the server's message is used.
        String errMsg = UIUtils.getString(R.string.fail_tips);
        if (bean == null) {
            bean = new ResultBean(HttpConstant.HTTP_ERROR_CODE, errMsg);
        } else {
            errMsg = bean.getMessage();
        }
        if (listener != null) {
            // The listener returns true when it has handled the error itself. A toast appears only
            // if it returns false and isCallbackShowTs is false.
            boolean isDealError = listener.onHttpError(bean);
            if (!isDealError && !isCallbackShowTs) {
                LogUtils.e("onError:" + errMsg);
                UIUtils.showToast(baseActivity, errMsg);
            }
        } else if (!isCallbackShowTs) {
            UIUtils.showLongToast(errMsg);
        }
    }


    @Override
    public void onSuccess(T bean) {
        // With no listener, even a successful result is dropped without any message.
        if (listener == null) {
            return;
        }
        if (bean == null) {
            // A null success body is treated as a failure with the generic error text.
            onError(null);
        } else {
            listener.onHttpSuccess(bean);
        }
    }

    @Override
    public void onHttpComplete() {
        // Mirrors onHttpStart: it closes the loading UI on the same target that opened it.
        if (presenter != null) {
            presenter.onHttpComplete();
        } else if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.dismissLoadDialog();
        }
    }

    /**
     * 功能描述：请求回调接口设置
     */
    public interface OnHttpListener<T> {
        /**
         * Return true to mark the error as handled, which suppresses the default toast.
         */
        boolean onHttpError(ResultBean bean);

        void onHttpSuccess(T bean);
    }
}
