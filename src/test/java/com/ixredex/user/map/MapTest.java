/*
 * Tests the elder's location screen, reached by tapping the location button on an elder card after
 * login. open builds the map activity from the intent the main screen started, keeps its
 * controller in ctl so closeMap can tear it down after each test, and waits until loading has
 * ended. Each test then checks the screen, or the server's recorded state: the device's locating
 * flag and positions, and the stored fences.
 */
package com.ixredex.user.map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.RefreshDataTimer;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.stub.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {
    /**
     * Key of the device whose locating flag and positions device() reads.
     */
    static final String IMEI = "861234567890123";
    static final String LOCATING = "正在进行精确定位，请确保使用者在室外";
    ActivityController<MapActivity> ctl;

    @After
    public void closeMap() {
        if (ctl != null) ctl.pause().stop().destroy();
    }

    /** Logs in and taps the location icon on the elder's card of the health home page. */
    MapActivity open(String name) {
        MainTabActivity main = loginFromStart();
        View[] card = new View[1];
        // The lookup is retried until the home page has rendered a card with this name; the array
        // carries the found view out of the lambda.
        waitFor("card " + name, () -> (card[0] = card(main.getWindow().getDecorView(), name)) != null);
        card[0].findViewById(R.id.ll_location).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the captured intent.
        ctl = Robolectric.buildActivity(MapActivity.class, i).setup();
        MapActivity a = ctl.get();
        waitFor("map loaded", () -> a.successView != null && !a.loadingPager.isLoading());
        return a;
    }

    static View card(View root, String name) {
        View v = find(root, name);
        while (v != null && v.findViewById(R.id.ll_location) == null) v = (View) v.getParent();
        return v;
    }

    static String text(MapActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    State.Device device() {
        return server.state().devices.get(IMEI);
    }

    // Job 1: locate the elder, centre the map on the position with the icon, geocoded address, 15 s refresh
    @Test
    public void locatesElder() throws Exception {
        MapActivity a = open("王奶奶");
        assertEquals("定位", text(a, R.id.title_text_id));
        assertTrue(device().locating);
        assertEquals(LOCATING, text(a, R.id.tv_accuracy));
        waitFor("geocoded address", () -> "北京市海淀区中关村大街27号".equals(text(a, R.id.tv_address)));
        MapView map = view(a, R.id.bmapView);
        MapStatus st = map.getMap().getMapStatus();
        MyLocationData loc = map.getMap().getLocationData();
        // The map is centred on the device position at zoom 17, and the location marker sits
        // exactly on that centre.
        assertEquals(17f, st.zoom, 0);
        assertEquals(39.9841, st.target.latitude, 1e-4);
        assertEquals(116.317, st.target.longitude, 1e-4);
        assertEquals(st.target.latitude, loc.latitude, 0);
        assertEquals(st.target.longitude, loc.longitude, 0);

        // A newer position is added and the flag cleared, so a later true flag shows a fresh
        // locate request, and the shown address shows which position was used.
        JSONObject p = new JSONObject();
        p.put("lat", "39.909");
        p.put("lon", "116.46");
        p.put("address", "北京市朝阳区建国路附近");
        p.put("time", 0L);
        device().positions.add(p);
        device().locating = false;
        ctl.pause().stop().restart().start().resume();
        settle(300);
        // A resume right after the previous refresh must not ask the server to locate again.
        assertFalse("no refresh within 15 s", device().locating);
        ctl.pause().stop();
        Field f = MapActivity.class.getDeclaredField("refreshDataTimer");
        f.setAccessible(true);
        ((RefreshDataTimer) f.get(a)).setLatestRefreshTime(System.currentTimeMillis() - 15000);
        ctl.restart().start().resume();
        // The expected text differs from the position's own address field, so the screen must be
        // showing the geocoded result for the new coordinates.
        waitFor("refreshed address", () -> "北京市朝阳区建国路88号".equals(text(a, R.id.tv_address)));
        assertTrue(device().locating);
        assertEquals(39.909, map.getMap().getMapStatus().target.latitude, 1e-4);
    }

    // Job 2: the title back stops locating on the server
    @Test
    public void backStopsLocating() {
        MapActivity a = open("王奶奶");
        assertTrue(device().locating);
        click(a, R.id.title_btn_back_id);
        assertTrue(a.isFinishing());
        waitFor("locating stopped", () -> !device().locating);
    }

    // Job 3: a radius sent with send_message sets the fence around the elder's position
    @Test
    public void setsFence() {
        MapActivity a = open("王奶奶");
        click(a, R.id.send_message);
        // With no radius typed, nothing reaches the server's fence list.
        waitForToast("请输入正确的半径和中心点");
        assertTrue(server.state().fences.isEmpty());
        type(a, R.id.radius, "500");
        click(a, R.id.send_message);
        waitForToast("成功设置电子围栏");
        State.Fence f = server.state().fences.get("101");
        assertEquals(500, f.radius, 0);
        // The centre equals the elder's position the map was centred on.
        assertEquals(39.9841, f.lat, 1e-9);
        assertEquals(116.317, f.lon, 1e-9);
    }

    // Picking mode: the fence is centred on the point the map was moved to, not on the elder
    @Test
    public void fenceAtPickedPoint() {
        MapActivity a = open("王奶奶");
        click(a, R.id.title_right_view_id);
        // The right title button turns picking mode on and shows the centre marker; the map target
        // is then moved to 39.99, 116.33.
        assertEquals(View.VISIBLE, view(a, R.id.centerview).getVisibility());
        MapView map = view(a, R.id.bmapView);
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(39.99, 116.33)).build()));
        type(a, R.id.radius, "300");
        click(a, R.id.send_message);
        waitForToast("成功设置电子围栏");
        State.Fence f = server.state().fences.get("101");
        assertEquals(39.99, f.lat, 1e-9);
        assertEquals(116.33, f.lon, 1e-9);
    }

    // No position: sending a fence is refused by the server instead of crashing or using 0,0
    @Test
    public void noPositionSendsNoFence() {
        MapActivity a = open("孙奶奶");
        // Waiting for the failure toast makes sure locating has ended before the radius is typed.
        waitForToast("定位失败");
        type(a, R.id.radius, "500");
        click(a, R.id.send_message);
        waitForToast("请输入正确的半径和中心点");
        assertTrue(server.state().fences.isEmpty());
    }

    @Test
    public void preciseFixShowsPrecise() {
        // Set before open so the server reports a precise fix at once.
        server.state().preciseFixMillis = 0;
        MapActivity a = open("王奶奶");
        assertEquals("精确定位", text(a, R.id.tv_accuracy));
    }

    @Test
    public void noPositionFails() {
        MapActivity a = open("孙奶奶");
        waitForToast("定位失败");
        assertEquals("", text(a, R.id.tv_address));
        assertEquals("", text(a, R.id.tv_accuracy));
        assertNull(((MapView) view(a, R.id.bmapView)).getMap().getLocationData());
    }
}
