/*
 * Wraps one lazily created OkHttp client used for JSON POST calls, which are either blocking or
 * queued with a callback. Both paths go through buildRequest and the same client, so the timeouts,
 * the host-rewriting interceptor and cancelAll apply to every call.
 */
package com.ixredex.user.httpmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 单例：参数以 JSON 请求体 POST
 * 设置了系统属性 server.url 时，所有请求发往该地址(保留路径和参数)
 */
public class OkHttpClientManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClientManager instance;
    private final OkHttpClient client;

    private OkHttpClientManager() {
        // Connect, read and write each time out after 15 seconds, for every request made through
        // this client.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request, so setting or clearing the property affects later
                        // calls without rebuilding the client.
                        String serverUrl = System.getProperty("server.url");
                        if (TextUtils.isEmpty(serverUrl)) {
                            return chain.proceed(request);
                        }
                        // HttpUrl.get throws IllegalArgumentException for a value that is not an
                        // http or https URL. Any path contained in the property is not used.
                        HttpUrl server = HttpUrl.get(serverUrl);
                        // For example, with the property set to a host on port 9000, a request to
                        // /app/waveform/getData on port 8080 goes to that host on port 9000 with
                        // the same path and query.
                        return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
                    }
                })
                .build();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * 同步POST，在子线程调用
     */
    public Response postSync(String url, Map<String, Object> params) throws IOException {
        // execute() blocks until the response arrives. The caller owns the returned Response and
        // must close it.
        return client.newCall(buildRequest(url, jsonBody(params))).execute();
    }

    public void postAsync(String url, Map<String, Object> params, Callback callback) {
        postAsync(url, jsonBody(params), callback);
    }

    public void postAsync(String url, RequestBody body, Callback callback) {
        client.newCall(buildRequest(url, body)).enqueue(callback);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // Cancels both queued and running calls of the shared client, which means every caller's
        // requests.
        client.dispatcher().cancelAll();
    }

    private RequestBody jsonBody(Map<String, Object> params) {
        return RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(params));
    }

    private Request buildRequest(String url, RequestBody body) {
        return new Request.Builder().url(url).post(body).build();
    }
}
