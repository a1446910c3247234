/*
 * Shows a tracked device's position on a Baidu map and lets the user set an electronic fence
 * around it. firstInit reads the IMEI and user id from the intent and passes the IMEI to the
 * presenter, whose loading step starts device locating and fills myLocation. initData then shows
 * the address, the accuracy state and a following location marker, and asks the presenter for a
 * reverse-geocoded address, which comes back through showAddress. The title's right button
 * switches to a picking mode in which dragging the map chooses the fence centre, and the send
 * button submits the radius and centre. The back button stops device locating, and a refresh timer
 * is started in onResume and stopped in onStop.
 */
package com.ixredex.user.modules.baidumap.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.BitmapUtils;
import com.ixredex.user.common.utils.RefreshDataTimer;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.modules.baidumap.contract.MapContract;
import com.ixredex.user.modules.baidumap.presenter.MapPresenterImpl;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 设备定位地图
 */
public class MapActivity extends BaseCommonActivity<MapContract.IMapView, MapPresenterImpl> implements MapContract.IMapView {

    private String IMEI;    //设备的IMEI
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private BDLocationListener myListener = new MyLocationListener();
    public LocationClient mLocationClient = null;
    /**
     * lat and lon hold the point the fence is sent for: the reported device position, the map
     * centre chosen in picking mode, or a fix from MyLocationListener.
     */
    private double lat;
    private double lon;
    private LatLng latLng;
    private EditText radius;
    private RefreshDataTimer refreshDataTimer;

    /* 定位的地址和精准定位 */
    private TextView tv_address;
    private TextView tv_accuracy;

    /* 选择位置模式 */
    private Integer userid;
    private TextView btn;
    private LinearLayout ll_address, ll_address1;
    private TextView tv_accuracy1;
    /**
     * centerview's visibility marks picking mode: once onClick makes it VISIBLE, lat and lon are
     * no longer overwritten with the reported position.
     */
    private RelativeLayout centerview;

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_map;
    }

    @NonNull
    @Override
    protected MapPresenterImpl createPresenter() {
        return new MapPresenterImpl();
    }

    @Override
    public void firstInit() {
        super.firstInit();
        // Missing extras give a null IMEI and user id 0; the IMEI has to be stored as presenter
        // params here, before loading, because onLoading casts params to the IMEI.
        IMEI = getIntent().getStringExtra("IMEI");
        userid = getIntent().getIntExtra("id", 0);
        basePresenter.setParams(IMEI);
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.location));
    }

    @Override
    public void initView(final View successView) {
        mMapView = (MapView) successView.findViewById(R.id.bmapView);
        tv_address = (TextView) successView.findViewById(R.id.tv_address);
        tv_accuracy = (TextView) successView.findViewById(R.id.tv_accuracy);
        ll_address = (LinearLayout) successView.findViewById(R.id.ll_address);
        ll_address1 = (LinearLayout) successView.findViewById(R.id.ll_address1);
        centerview = (RelativeLayout) successView.findViewById(R.id.centerview);
        tv_accuracy1 = (TextView) successView.findViewById(R.id.tv_accuracy1);
        radius = (EditText) successView.findViewById(R.id.radius);
    }

    @Override
    public void initData() {
        // Reads myLocation, which the presenter sets only when its loading step succeeds.
        tv_address.setText(TextUtils.isEmpty(basePresenter.myLocation.getAddress()) ? "" : basePresenter.myLocation.getAddress());

        if (!TextUtils.isEmpty(basePresenter.myLocation.getState())) {
            // State "0" shows the notice that precise locating is still running and that the user
            // should be outdoors; any other non-empty state shows the precise label, and an empty
            // state leaves the text unchanged.
            tv_accuracy.setText(basePresenter.myLocation.getState().equals("0") ? "正在进行精确定位，请确保使用者在室外" : "精确定位");
        }
        // Both coordinate strings must be present and numeric: Double.valueOf below throws
        // NumberFormatException on text such as "abc", and an empty value shows the
        // location-failure toast instead.
        if (!TextUtils.isEmpty(basePresenter.myLocation.getLatitude()) && !TextUtils.isEmpty(basePresenter.myLocation.getLongitude())) {
            /** 地图操作 */
            BaiduMap mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mBaiduMap.setMyLocationEnabled(true);   //定位图层显示方法
            // Zoom 17 is set without a target; where the map centres comes from the location data
            // and the FOLLOWING mode set below.
            MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(90)
                    .direction(100)
                    .latitude(TextUtils.isEmpty(basePresenter.myLocation.getLatitude()) ? 0 : Double.valueOf(basePresenter.myLocation.getLatitude()))
                    .longitude(TextUtils.isEmpty(basePresenter.myLocation.getLongitude()) ? 0 : Double.valueOf(basePresenter.myLocation.getLongitude()))
                    .build();

            mBaiduMap.setMyLocationData(locData);
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
            //定义图标
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_geo);
            // The geo icon is scaled to a 20dp square before it becomes the location marker.
            Bitmap bitmap = BitmapUtils.setImgSize(bmp, UIUtils.dp2px(20), UIUtils.dp2px(20));
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(bitmap);
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfiguration(config);
            // The address from this request arrives later through showAddress and replaces the one
            // taken from myLocation above, but only when it is non-empty.
            basePresenter.getGeocoder(Double.valueOf(basePresenter.myLocation.getLatitude()), Double.valueOf(basePresenter.myLocation.getLongitude()));

            // Records the time of this successful display on the refresh timer, which exists only
            // after the first onResume.
            if (refreshDataTimer != null) {
                refreshDataTimer.setLatestRefreshTime(System.currentTimeMillis());
            }
        } else {
            showToast(getString(R.string.location_fail));
        }

    }

    /**
     * Calls the platform Geocoder on the calling thread, which must not be the UI thread, and
     * returns the first address line.
     * Returns "" when the lookup throws IOException or finds nothing.
     */
    private String getAddress(LatLng ll) {

        Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
        List<Address> list = null;
        try {
            list = geoCoder.getFromLocation(ll.latitude, ll.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 查询失败或无结果时返回空地址
        if (list == null || list.isEmpty()) {
            return "";
        }
        Address address = list.get(0);

        return address.getAddressLine(0);
    }

    /**
     * Draws the arrow icon at lat, lon; each call adds a new overlay and leaves earlier markers on
     * the map.
     */
    private void setMarker() {
        LatLng point = new LatLng(lat, lon);
        Log.v("pcw", "setMarker : lat : " + lat + " lon : " + lon);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.arrow);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Centres the field map on lat, lon at zoom 18, the same zoom that picking mode uses.
     */
    private void setUserMapCenter() {
        Log.v("pcw", "setUserMapCenter : lat : " + lat + " lon : " + lon);
        LatLng cenpt = new LatLng(lat, lon);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void setRightViewVisiable(boolean isVisiable) {
        super.setRightViewVisiable(isVisiable);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

        // Outside picking mode lat and lon take the device's reported position, so "39.9" and
        // "116.4" give the midpoint "39.9,116.4". In picking mode they keep the picked map centre.
        // With no reported position there is no midpoint to send.
        boolean located = !TextUtils.isEmpty(basePresenter.myLocation.getLatitude()) && !TextUtils.isEmpty(basePresenter.myLocation.getLongitude());
        if (located && centerview.getVisibility() != View.VISIBLE) {
            lat = Double.valueOf(basePresenter.myLocation.getLatitude());
            lon = Double.valueOf(basePresenter.myLocation.getLongitude());
        }
        // The right title button enters picking mode: it hides the plain address row, shows the
        // picking row and the centre marker, and installs a listener for map moves; pressing it
        // again replaces that listener.
        if (id == R.id.title_right_view_id) {
            ll_address.setVisibility(View.GONE);
            ll_address1.setVisibility(View.VISIBLE);
            centerview.setVisibility(View.VISIBLE);
            tv_accuracy1.setText(TextUtils.isEmpty(basePresenter.myLocation.getAddress()) ? "" : basePresenter.myLocation.getAddress());
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                /**
                 * 地图操作的中心点发生变化时触发
                 * @param mapStatus 地图当前状态
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    // While the map moves, the picking row shows the device's reported address as
                    // a placeholder until the lookup that runs after the gesture finishes.
                    tv_accuracy1.setText(TextUtils.isEmpty(basePresenter.myLocation.getAddress()) ? "" : basePresenter.myLocation.getAddress());
                }

                /**
                 * 地图操作的中心点发生手势操作变化时触发
                 * @param mapStatus 地图当前状态
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                    tv_accuracy1.setText(TextUtils.isEmpty(basePresenter.myLocation.getAddress()) ? "" : basePresenter.myLocation.getAddress());
                }

                /**
                 * 地图状态变化中触发
                 * @param mapStatus 当前地图状态
                 */
                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    tv_accuracy1.setText(TextUtils.isEmpty(basePresenter.myLocation.getAddress()) ? "" : basePresenter.myLocation.getAddress());
                }

                /** 地图操作的中心点发生变化时触发
                 * @param mapStatus 地图当前状态
                 */
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {

                    // Re-centers the map at zoom 18 on the point where the gesture ended. It then
                    // shows that point's address, looked up by the platform Geocoder off the UI
                    // thread.
                    lat = mapStatus.target.latitude;
                    lon = mapStatus.target.longitude;
                    Log.e("latitude" + mapStatus.target.latitude, "longitude" + mapStatus.target.longitude);
                    final LatLng cenpt = new LatLng(lat, lon);
                    //定义地图状态
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(cenpt)
                            .zoom(18)
                            .build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String address = getAddress(cenpt);
                            UIUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A lookup that ends after a later gesture's is dropped.
                                    if (cenpt.latitude == lat && cenpt.longitude == lon) {
                                        tv_accuracy1.setText(address);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });


        } else if (id == R.id.send_message) {
            // The radius is sent exactly as typed, without parsing, after the toast echoes it. The
            // fence id is the intent's user id as text, which is "0" when the extra was missing.
            showToast(radius.getText().toString());
            basePresenter.sendEnclosure(userid + "", radius.getText().toString(), located ? lat + "," + lon : "");
        }
    }

    @Override
    public void onLoadingResultData(String data) {

    }

    @Override
    public void showAddress(String address) {
        // Empty addresses are ignored, so a lookup that found nothing keeps the address already
        // shown.
        if (!TextUtils.isEmpty(address)) {
            tv_address.setText(address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is built once, on the first resume, and posts refreshData through the
        // activity's handler; later resumes restart the same instance, and onStop halts it.
        if (refreshDataTimer == null) {
            refreshDataTimer = new RefreshDataTimer(getHandler(), new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
        }
        refreshDataTimer.onTimerStart15();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onClickBackButton() {
        // Tells the server to stop the device locating that onLoading started, using the IMEI from
        // the intent.
        super.onClickBackButton();
        basePresenter.stopLocation(IMEI);
    }

    @Override
    public void onStop() {
        if (refreshDataTimer != null) {
            refreshDataTimer.onTimerStop();
        }
        super.onStop();
    }

    //百度定位监听
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();

            setMarker();
            setUserMapCenter();
        }
    }
}
