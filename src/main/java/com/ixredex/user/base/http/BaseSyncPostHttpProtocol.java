/*
 * Base for synchronous POST requests that return JSON parsed into a ResultBean subtype, with a
 * file cache in front of or behind the network. A caller supplies a url and parameter map, adjusts
 * flags through chained setters, then calls getData, which computes the cache key, picks
 * cache-first or network-first, stores successful responses, and hands the chosen JSON to the
 * subclass's parseJson. The cache key and the flags are instance state shared by getData and its
 * private helpers, so those helpers only work after getData has set cacheKey. Network results that
 * mark the user as kicked out trigger a local broadcast and are treated as a failed request.
 */
package com.ixredex.user.base.http;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.MD5Utils;
import com.ixredex.user.common.utils.SystemUtil;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.constant.Constant;
import com.ixredex.user.httpmanager.OkHttpClientManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 同步POST网络请求的基类
 *
 * @param <T>
 */
public abstract class BaseSyncPostHttpProtocol<T extends ResultBean> {

    /**
     * Wraps the simple class name in dashes so log lines from each subclass can be told apart,
     * e.g. "--LoginProtocol--".
     */
    public final String TAG = "--" + getClass().getSimpleName() + "--";

    /**
     * 参数列表集合
     */
    public Map<String, Object> map;
    /**
     * url字符串
     */
    public String url;
    /**
     * 本地缓存地址
     */
    private String cachePathDir;
    /**
     * 本地缓存文件的文件名
     */
    private String cacheKey;

    /**
     * 默认都提示错误信息
     */
    private boolean isShowToast = true;
    /**
     * 是否优先读取缓存
     */
    private boolean isFirstGetCache = false;
    /**
     * 当服务器获取失败后，是否从本地获取
     */
    private boolean isFailFromLocal = true;
    /**
     * 是否将解析出来的json保存到本地
     */
    private boolean isSaveCacheLocal = true;
    /**
     * 是否打印服务器返回的原始json
     */
    private boolean isPrintResultJson = true;
    /**
     * 是否成功的从本地缓存获取到了数据
     */
    private boolean isSuccessGetDataFromLocalCache = false;

    /**
     * 默认缓存时间10080分钟,7天
     */
    public static final long HTTP_CACHE_VALIDITY_MINUTE = 7 * 24 * 60;
    /**
     * Expiry length in minutes used when a cache file is written; it is read at write time, so
     * changing it does not alter files already saved.
     */
    public long cacheTimeMinute = HTTP_CACHE_VALIDITY_MINUTE;
    /**
     * 是否自动添加sid字段,默认是true
     */
    public boolean isAutoAddSessionId = true;

    /**
     * Starts with an empty, mutable parameter map so putParams can add entries straight away.
     */
    public BaseSyncPostHttpProtocol(@NonNull String url) {
        this.url = url;
        map = new HashMap<>();
        init();
    }

    /**
     * Leaves url and map null; getData throws IllegalStateException until setUrl and setRequestMap
     * or putParams supply them.
     */
    public BaseSyncPostHttpProtocol() {
        init();
    }

    /**
     * Keeps the caller's map instance, so later putParams calls change that same map.
     */
    public BaseSyncPostHttpProtocol(@NonNull String url,@NonNull Map<String, Object> map) {
        this.url = url;
        this.map = map;
        init();
    }

    /**
     * 初始化网络请求参数
     */
    private void init(){
        // Every instance writes its cache files into this one directory, so file names must be
        // unique per request; getCacheKey provides that.
        cachePathDir = Constant.APP_INTERNAL_CACHE_PATH;
    }

    /**
     * 添加参数
     *
     * @param key
     * @param value
     */
    public BaseSyncPostHttpProtocol putParams(String key, Object value) {
        // Silently ignores empty keys and null values, and creates the map on demand for instances
        // built with the no-argument constructor.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
        }
        return this;
    }

    /**
     * 获取本地缓存文件的文件名
     * url+参数,进行md5
     *
     * @return
     */
    public String getCacheKey() {
        // Hashes the url followed by the sorted key/value text, so identical parameters in any
        // insertion order share one cache file; e.g. url "u" with {b=2, a=1} hashes "ua1b2".
        return MD5Utils.getMd5String(url + map2String());
    }

    /******************************以下方法为外部调用的设置一些属性******************************/

    /**
     * 设置是否自动添加sid字段
     */
    public BaseSyncPostHttpProtocol setIsAutoAddSessionId(boolean isAutoAddSessionId) {
        this.isAutoAddSessionId = isAutoAddSessionId;
        return this;
    }

    /**
     * 设置是否优先从缓存获取(先从缓存中获取,获取不到再从服务器上获取,推荐设置为false)
     */
    public BaseSyncPostHttpProtocol setIsFirstGetCache(boolean isGetCache) {
        this.isFirstGetCache = isGetCache;
        return this;
    }

    /**
     * 设置是否在log中打印从服务器获取到的json
     */
    public BaseSyncPostHttpProtocol setIsPrintResultJson(boolean isPrintResultJson) {
        this.isPrintResultJson = isPrintResultJson;
        return this;
    }

    /**
     * 设置是否缓存
     */
    public BaseSyncPostHttpProtocol setIsCacheLocal(boolean isSaveCacheLocal) {
        this.isSaveCacheLocal = isSaveCacheLocal;
        return this;
    }

    /**
     * 设置是否弹吐丝
     */
    public BaseSyncPostHttpProtocol setIsShowTs(boolean isShowToast) {
        this.isShowToast = isShowToast;
        return this;
    }

    /**
     * 设置从服务器获取失败后是否从本地获取
     */
    public BaseSyncPostHttpProtocol setIsFailFromLocal(boolean isFailFromLocal) {
        this.isFailFromLocal = isFailFromLocal;
        return this;
    }

    /**
     * 设置是否缓存json(子类重写,进行判断处理)
     *
     * @return true--缓存, false--不缓存
     */
    public boolean isSaveJsonToLocal(@NonNull String json) {
        // Hook called by saveJsonToLocal only after the response already parsed as a successful
        // ResultBean; returning false skips writing that response.
        return true;
    }

    /**
     * 是否成功的从本地缓存获取到了数据
     */
    public boolean isSuccessGetDataFromLocalCache() {
        // Meaningful only after getData returns; each call resets it to false first, so it
        // reflects just the latest request.
        return isSuccessGetDataFromLocalCache;
    }

    /**
     * 设置当前的缓存有效时间(分钟)，默认10080分钟(7天)
     *
     * @param minute
     */
    public BaseSyncPostHttpProtocol setCacheValidityTime(long minute) {
        // Value is multiplied by 60,000 to get milliseconds when saving; zero or a negative value
        // produces files that are already expired when next read.
        cacheTimeMinute = minute;
        return this;
    }

    /**
     * 设置url路径
     */
    public BaseSyncPostHttpProtocol setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置请求参数
     */
    public BaseSyncPostHttpProtocol setRequestMap(@NonNull Map<String, Object> map) {
        this.map = map;
        return this;
    }

    /**
     * 子类重写此方法,进行解析,然后返回
     */
    public abstract T parseJson(@NonNull String json);

    /**
     * 获取网络请求结果
     */
    public T getData() {
        // A missing map fails here rather than in map2String or the HTTP call, giving one clear
        // error for both setup mistakes.
        if (TextUtils.isEmpty(url) || map == null) {
            throw new IllegalStateException("请求url和参数不能为空");
        }
        if (isAutoAddSessionId && !map.containsKey("app_member_sid")) {
        }
        printSplitLine(true);
        // Cleared before any branch so a previous call's cache hit cannot leak into this result.
        isSuccessGetDataFromLocalCache = false;
        // Must run before getJsonFromLocal and saveJsonToLocal, which both build the file path
        // from this field rather than from their own arguments.
        cacheKey = getCacheKey();
        //这里进行本地缓存和服务器路径的获取
        String json = null;
        // In cache-first mode a fresh network result is saved only when the cache missed; a cache
        // hit returns without any network call.
        if (isFirstGetCache) {//先从缓存中获取
            LogUtils.d(TAG + "getData()--优先读取缓存,url:" + url);
            LogUtils.postJson(TAG, JSON.toJSONString(map));
            String result = getJsonFromLocal();
            if (!TextUtils.isEmpty(result)) {
                LogUtils.d(TAG + "getData()--优先获取缓存成功");
                isSuccessGetDataFromLocalCache = true;
                json = result;//把缓存的json传到下面解析
            } else {
                LogUtils.d(TAG + "getData()--优先读取缓存,读取缓存为空,再从网络获取数据");
                result = getJsonFromNet();
                if (!TextUtils.isEmpty(result)) {
                    json = result;//把服务器返回的json传到下面解析
                    if (isSaveCacheLocal) {
                        LogUtils.d(TAG + "getData()--优先取缓存后(没有缓存),从网络请求获取到了数据,下面要缓存了");
                        saveJsonToLocal(json);
                    }
                } else {
                    LogUtils.e(TAG + "getData()--优先取缓存后(没有缓存),再从服务器获取数据也失败");
                }
            }
        } else {//先从服务器获取数据
            LogUtils.d(TAG + "getData()--优先从服务器获取数据");
            String result = getJsonFromNet();
            if (!TextUtils.isEmpty(result)) {
                json = result;//把服务器返回的json传到下面解析
                if (isSaveCacheLocal) {
                    LogUtils.d(TAG + "getData()--优先从服务器获取到了数据,下面缓存");
                    saveJsonToLocal(json);
                }
            } else {
                // A network result of null covers no connectivity, an exception, an empty body or
                // a kicked-out session, so each of these can fall back to an unexpired cached
                // copy.
                if (isFailFromLocal) {
                    LogUtils.e(TAG + "getData()--优先从服务器获取数据为null,开始取本地缓存");
                    json = getJsonFromLocal();
                    if (!TextUtils.isEmpty(json)) {
                        isSuccessGetDataFromLocalCache = true;
                    }
                }
            }
        }
        T bean = null;
        // Returns null when neither source produced JSON; parse failures inside the subclass are
        // logged and also yield null rather than propagating.
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = parseJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG + "getData()--解析json失败");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG + "getData()--Exception--异常");
            }
        }
        printSplitLine(false);
        return bean;
    }

    /**
     * 打印分割线（开始结束）
     *
     * @param isStart true 开始
     */
    private void printSplitLine(boolean isStart) {
        // Logging only happens in debug builds; each banner puts 25 copies of "==" (50 characters)
        // on both sides of the tag text.
        if (Constant.IS_DEBUG) {
            StringBuffer sb = new StringBuffer();
            String tips;
            int repeatCount = 25;
            String segment = "==";
            if (isStart) {
                tips = TAG + "网络请求开始";
                sb.append("\n\n");
                for (int i = 0; i < repeatCount; i++) {
                    sb.append(segment);
                }
                sb.append(tips);
                for (int i = 0; i < repeatCount; i++) {
                    sb.append(segment);
                }
            } else {
                tips = TAG + "网络请求结束";
                for (int i = 0; i < repeatCount; i++) {
                    sb.append(segment);
                }
                sb.append(tips);
                for (int i = 0; i < repeatCount; i++) {
                    sb.append(segment);
                }
                sb.append("\n\n");
            }
            LogUtils.w(sb.toString());
        }
    }

    /**
     * 把json写到本地
     */
    private void saveJsonToLocal(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Parses just the shared ResultBean fields as a gate; a body that is not valid JSON
            // throws and is caught below, so nothing is written.
            ResultBean reslut = JSON.parseObject(json, ResultBean.class);
            if (reslut == null || !reslut.isHttpSuccess()) {
                LogUtils.e(TAG + "saveJsonToLocal()--请求失败(响应码不为200),不缓存数据");
                return;
            }
            if (!isSaveJsonToLocal(json)) {//调用子类方法判断是否缓存
                return;
            }
        } catch (JSONException e) {
            LogUtils.e(TAG + "saveJsonToLocal()--解析json失败:" + LogUtils.getErrorInfoFromException(e));
            return;
        } catch (Exception e) {
            LogUtils.e(TAG + "saveJsonToLocal()--缓存数据时Exception:" + LogUtils.getErrorInfoFromException(e));
            return;
        }
        // A second save with the same key truncates and replaces the earlier file, resetting its
        // expiry.
        File cachePath = new File(cachePathDir, cacheKey);
        LogUtils.d(TAG + "saveJsonToLocal()--保存缓存,缓存路径:" + cachePath.getAbsolutePath());
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(cachePath));
            // Absolute expiry in epoch milliseconds; with the default 10080 minutes that is now
            // plus 604,800,000 ms.
            long validTime = System.currentTimeMillis() + cacheTimeMinute * 60 * 1000;
            //第一行存储json中缓存的有效时间
            bufferedWriter.write(String.valueOf(validTime));
            //换行
            bufferedWriter.newLine();
            //把json写到第二行
            bufferedWriter.write(json.toCharArray());
            LogUtils.d(TAG + "saveJsonToLocal()--保存缓存成功");
        } catch (Exception e) {
            LogUtils.e(TAG + "saveJsonToLocal()--保存json缓存异常:" + LogUtils.getErrorInfoFromException(e));
        } finally {
            // Runs even after a write failure; a partially written file may remain and will fail
            // or be ignored when read.
            close(bufferedWriter);
        }
    }

    /**
     * 从网络获取json
     *
     * @return
     */
    private String getJsonFromNet() {
        String result;
        // When offline, no request is attempted and a toast is shown unless setIsShowTs(false) was
        // called.
        if (!SystemUtil.isNetAvailable()) {
            if (isShowToast) {
                UIUtils.showToast(UIUtils.getString(R.string.nonet_tips));
            }
            result = null;
        } else {//有网络
            try {
                LogUtils.e(TAG, "trace - url:" + url);
                LogUtils.e(TAG, "trace - map:" + map.toString());
                Response response = OkHttpClientManager.getInstance().postSync(url, map);
                if (response == null) {
                    LogUtils.e(TAG + "getJsonFromNet()--response == null");
                    return null;
                }
                // Reading the body consumes it, so the string must be kept here; any exception
                // from the call or the read turns into a null result.
                result = response.body().string();
                LogUtils.e(TAG, "trace - result:" + result);
            } catch (Exception e) {
                LogUtils.e(TAG + "getJsonFromNet()--网络请求时异常:" + LogUtils.getErrorInfoFromException(e));
                return null;
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    LogUtils.e(TAG, "getJsonFromNet()--服务器返回的:" + result);
                    //取出返回json
                    if (isPrintResultJson) {//打印服务器返回的原始json
                        LogUtils.resultJson(TAG, result);
                    }
                    // If this parse throws, the exception is caught below and the raw result is
                    // still returned, leaving getData's parse to decide.
                    ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                    // A kicked-out response is broadcast as "TOKEN_ERROR_ACTION" through the
                    // application-wide LocalBroadcastManager; nulling the result keeps it out of
                    // the cache and lets getData fall back to local data.
                    if (resultBean != null && resultBean.isKickout()) {
                        //判断被踢
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplicaion.getInstance());
                        Intent intent = new Intent("TOKEN_ERROR_ACTION");
                        localBroadcastManager.sendBroadcast(intent);//发送一个token错误的广播
                        LogUtils.d(TAG + "发送了token失效的广播");
                        result = null;//返回null
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG + "getJsonFromNet():" + LogUtils.getErrorInfoFromException(e));
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 从缓存文件中读取json
     */
    private String getJsonFromLocal() {
        String json = null;
        File cachePath = new File(cachePathDir, cacheKey);
        LogUtils.d(TAG + "getJsonFromLocal()--缓存路径:" + cachePath.getAbsolutePath());
        BufferedReader reader = null;
        try {
            // Returns null for a missing file, an expired file or an unreadable first line; the
            // expiry line throws NumberFormatException if malformed, which the catch turns into
            // null.
            if (!cachePath.exists()) {//判断是否有本地缓存
                LogUtils.e(TAG + "getJsonFromLocal()--本地没有缓存");
                return json;
            }
            reader = new BufferedReader(new FileReader(cachePath));
            String line;
            long cacheTime = Long.parseLong(reader.readLine());//第一行为缓存的有效截止时间
            long currentTime = System.currentTimeMillis();
            // Expiry is compared against the device clock, so an entry is valid strictly before
            // the stored millisecond.
            if (currentTime < cacheTime) {//判断缓存是否过期
                StringBuilder sb = new StringBuilder();
                // Lines after the first are joined without separators, which suits the single-line
                // JSON written by saveJsonToLocal.
                while ((line = reader.readLine()) != null) {//读取json数据,赋值给StringBuilder返回
                    sb.append(line);
                }
                LogUtils.d(TAG + "getJsonFromLocal()--本地获取的缓存的json:" + sb.toString());
                //如果打印服务器返回的json,那么从本地获取的缓存json也要格式化打印
                if (isPrintResultJson) {
                    LogUtils.resultJson(TAG, sb.toString());
                }
                json = sb.toString();
            } else {//删除缓存文件
                LogUtils.d(TAG + "getJsonFromLocal()--本地获取的缓存信息过期了,进行删除");
                if (cachePath.exists()) {
                    // Expired entries are removed on read, so a later cache-first call goes to the
                    // network instead of rereading the stale file.
                    cachePath.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "getJsonFromLocal()--取缓存出现异常:" + LogUtils.getErrorInfoFromException(e));
        } finally {
            close(reader);
        }
        return json;
    }

    /**
     * 关闭流
     *
     * @param io
     *
     * @return
     */
    private boolean close(Closeable io) {
        // Accepts null so callers can close in finally blocks even when opening the stream failed;
        // the returned value is always true.
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
        return true;
    }

    /**
     * 将参数集合转换成string
     *
     * @return
     */
    private String map2String() {
        // Null and empty maps both give "", so the cache key then depends on the url alone.
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        Object[] keys = map.keySet().toArray();
        // Sorting makes the text independent of HashMap iteration order; this assumes all keys are
        // mutually comparable, as String keys are.
        Arrays.sort(keys);
        for (Object key : keys) {
            stringBuffer.append(String.valueOf(key));
            stringBuffer.append(String.valueOf(map.get(key)));
        }
        return stringBuffer.toString();
    }

}
