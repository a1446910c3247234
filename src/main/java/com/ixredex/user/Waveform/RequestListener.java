/*
 * Retrofit callback base that turns every outcome into one of two abstract calls: onSuccess for
 * HTTP 2xx responses, and onFailure with a message for any other code and for transport errors.
 */
package com.ixredex.user.Waveform;

import android.util.Log;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RequestListener<T extends BaseResponse> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.i("RequestListener", "onFailure");
        // An UnknownHostException gets a fixed message; for other errors the throwable's own
        // message is passed on, and that message may be null.
        if (t instanceof UnknownHostException) {
            onFailure("网络连接失败");
        } else {
            onFailure(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int responseCode = response.code();
        Log.i("RequestListener", "onResponse, response code = " + responseCode);
        // Only codes 200 to 299 count as success: 201 reaches onSuccess with the parsed body,
        // while 404 goes to onFailure with the code appended to the message.
        if (responseCode >= 200 && responseCode < 300) {
            T data = (T) response.body();
            onSuccess(data);
        } else {
            onFailure("请求错误，错误代码" + responseCode);
        }
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(String failureInfo);
}
