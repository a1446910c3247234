// Stand-in for Baidu map BaiduMap: keeps status, my-location and overlays; status changes reach the listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusChangeListener;
    final List<Overlay> overlays = new ArrayList<>();

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int type) {
        // The type is only stored, and nothing in this stub draws by it, whereas the Baidu map
        // switches its base map when the type changes.
        mapType = type;
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Moves the map at once; like a gesture, a real change is reported start, change, finish. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(mapStatus);
        if (next.zoom == mapStatus.zoom && next.target.equals(mapStatus.target)) {
            return;
        }
        mapStatus = next;
        mapView.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(next);
            statusChangeListener.onMapStatusChangeStart(next, 1);
            statusChangeListener.onMapStatusChange(next);
            statusChangeListener.onMapStatusChangeFinish(next);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        follow();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        follow();
    }

    MyLocationConfiguration getMyLocationConfiguration() {
        return myLocationConfiguration;
    }

    /** FOLLOWING mode keeps the map centred on the location data. */
    private void follow() {
        mapView.invalidate();
        if (myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(myLocationData.latitude, myLocationData.longitude)).build()));
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }
}
