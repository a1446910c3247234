// Stand-in for Baidu map MapView: no tiles, a plain area with the markers and "my location" around the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These three lifecycle calls are empty here, whereas the Baidu MapView uses them to resume,
     * pause and release its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * This draws a flat background with marker icons or plain circles, whereas the Baidu MapView
     * renders map tiles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 236, 228));
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                drawIcon(canvas, marker.position, marker.icon, Color.RED);
            }
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            MyLocationConfiguration config = map.getMyLocationConfiguration();
            drawIcon(canvas, new LatLng(data.latitude, data.longitude), config == null ? null : config.customMarker, Color.BLUE);
        }
    }

    /** Places a point by its offset from the centre: 256 px per degree at zoom 0, doubled per level. */
    private void drawIcon(Canvas canvas, LatLng point, BitmapDescriptor icon, int color) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        float x = (float) (getWidth() / 2f + (point.longitude - status.target.longitude) * scale);
        float y = (float) (getHeight() / 2f - (point.latitude - status.target.latitude) * scale);
        Bitmap bitmap = icon == null ? null
                : icon.bitmap != null ? icon.bitmap : BitmapFactory.decodeResource(getResources(), icon.resourceId);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, paint);
        } else {
            paint.setColor(color);
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
