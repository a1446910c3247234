/*
 * Request callback contract: supplies the JSON parser for its bean type and receives success,
 * error and IState lifecycle events.
 */
package com.ixredex.user.interfaces;

import com.ixredex.user.common.bean.ResultBean;

/**
 * 类描述：HTTP结果监听
 *
 */


public interface IHttpResultListener<T extends ResultBean> extends IState{

    public void onSuccess(T response);

    public void onError(ResultBean response);

    public T parseObejct(String jsonString);

}
