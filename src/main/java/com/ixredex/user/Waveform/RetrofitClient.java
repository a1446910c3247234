/*
 * Keeps one shared Retrofit instance whose base URL comes from the server.url system property, or
 * the built-in address when that is absent. The instance is rebuilt whenever the resolved URL
 * changes. Responses are parsed with Gson and callbacks are posted to the main thread.
 */
package com.ixredex.user.Waveform;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String BASE_URL = "http://api.example:8080/app/";
    private static Retrofit retrofit;

    /**
     * 系统属性server.url存在时用它作为服务器地址
     */
    public static synchronized Retrofit getInstance() {
        String url = System.getProperty("server.url");
        if (url == null || url.isEmpty()) {
            url = BASE_URL;
        }
        // Retrofit rejects a base URL without a trailing slash, so one is appended before building
        // or comparing.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程(Android上Retrofit的默认做法)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
