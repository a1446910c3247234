/*
 * Runs the network side of the device-location map screen. onLoading reads the IMEI from params
 * and asks the server to start locating that device. Only if that request succeeds does it fetch
 * the position into the public myLocation field, which the view reads after loading. The other
 * three methods are asynchronous calls. getGeocoder turns coordinates into an address and passes
 * it to the view on the main thread, stopLocation sends the matching stop request, and
 * sendEnclosure submits a fence made of an id, a radius and a midpoint.
 */
package com.ixredex.user.modules.baidumap.presenter;

import android.text.TextUtils;

import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.AppUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.baidumap.bean.GetPositionResultBean;
import com.ixredex.user.modules.baidumap.bean.MyLocation;
import com.ixredex.user.modules.baidumap.contract.MapContract;
import com.ixredex.user.modules.baidumap.http.GetPositionHttpProtocol;
import com.ixredex.user.modules.baidumap.http.SendEnclosureHttpImpl;
import com.ixredex.user.modules.baidumap.http.StartDeviceLocationProtocol;
import com.ixredex.user.modules.baidumap.http.StopDeviceLocationHttpImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MapPresenterImpl extends BasePresenter<MapContract.IMapView>
        implements MapContract.IMapPersenter {

    @Override
    public ResultStatus onLoading() {
        // params must be the IMEI String set by the view before loading; any other type makes this
        // cast throw ClassCastException.
        String IMEI = (String) params;
        Map<String, Object> startDeviceLocationMap = new HashMap<>();
        startDeviceLocationMap.put("imei", IMEI);
        startDeviceLocationMap.put("service", "start");
        StartDeviceLocationProtocol startDeviceLocationProtocol = new StartDeviceLocationProtocol(startDeviceLocationMap);
        ResultBean startDeviceLocationResuleBean = startDeviceLocationProtocol.getData();
        ResultStatus status;
        // The position is fetched only after the start request succeeds; a null reply or a failed
        // start returns ERROR without making the second request.
        if (startDeviceLocationResuleBean != null && startDeviceLocationResuleBean.isHttpSuccess()) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", IMEI);
            GetPositionHttpProtocol protocol = new GetPositionHttpProtocol(map);
            GetPositionResultBean resultBean = protocol.getData();
            // A successful reply that carries no data also counts as ERROR, so SUCCESS means
            // myLocation is non-null; on ERROR myLocation keeps its previous value, which is null
            // on the first load.
            if (resultBean != null && resultBean.isHttpSuccess() && resultBean.getData() != null) {
                myLocation = resultBean.getData();
                status = ResultStatus.SUCCESS;
            } else {
                status = ResultStatus.ERROR;
            }
        } else {
            status = ResultStatus.ERROR;
        }
        return status;
    }

    public MyLocation myLocation;

    /* 根据经纬度逆地理编码获取地址 */
    @Override
    public void getGeocoder(double lat, double lng) {
        // The location parameter is "lat,lng", so 22.5 and 114.0 give location=22.5,114.0; the ak
        // value is looked up through AppUtils under the Baidu API key name.
        String url = "https://api.map.baidu.com/geocoder/v2/?callback=renderReverse&location="
                + lat + "," + lng + "&output=json&pois=1&ak="
                + AppUtils.getApplicationInfoMetaData("com.baidu.lbsapi.API_KEY")
                + "&mcode=BF:6E:64:22:B4:DC:53:1F:DD:E8:3B:A2:A2:C2:9B:FE:9A:92:95:E3;com.ixredex.user";
        OkHttpClient mOkHttpClient = com.ixredex.user.httpmanager.OkHttpClientManager.getInstance().getClient();
        Request request = new Request.Builder().url(url).build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                String result = response.body().string();
                // The address is cut from the raw text rather than parsed as JSON. The value
                // starts 20 characters after the key: 17 for formatted_address plus the closing
                // quote, colon and opening quote. It ends at the last quote before ","business.
                // For "formatted_address":"Main St","business" the slice is Main St.
                int location = result.indexOf("formatted_address");
                int end = result.lastIndexOf("\",\"business");
                // 返回内容中没有地址字段时不处理
                if (location < 0 || end < location + 20) {
                    return;
                }
                final String addr = result.substring(location + 20, end);
                LogUtils.e("address", addr);
                // An empty slice, where end equals location + 20, still reaches this point and is
                // dropped by the isEmpty check on the main thread.
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(addr)) {
                            getView().showAddress(addr);
                        }
                    }
                });
            }
        });
    }

    /**
     * 停止设备定位
     */
    @Override
    public void stopLocation(final String IMEI) {
        // Sends service "stop" for the same IMEI that onLoading started; the reply only produces a
        // log line containing the IMEI, and the view is not told the outcome.
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        map.put("service", "stop");
        StopDeviceLocationHttpImpl http = new StopDeviceLocationHttpImpl(this, map);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                if (successBean != null && successBean.isHttpSuccess()) {
                    LogUtils.e("MapPresenterImpl：关闭设备定位成功" + IMEI);
                } else {
                    LogUtils.e("MapPresenterImpl：关闭设备定位失败" + IMEI);
                }
            }
        }).post();
    }

    @Override
    public void sendEnclosure(String id, String radius, String midpoint) {
        // All three values are sent as the strings given; the view gets no result back, and the
        // only feedback is the toast in the success listener.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("radius", radius);
        map.put("midpoint", midpoint);

        SendEnclosureHttpImpl http = new SendEnclosureHttpImpl(this, map);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<Object>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(Object successBean) {
                // The success callback always delivers the parsed reply, so the toast shows on every success.
                if (successBean != null) {
                    UIUtils.showToast("成功设置电子围栏");
                }
            }


        }).post();

    }
}
