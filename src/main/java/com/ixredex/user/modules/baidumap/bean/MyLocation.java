/*
 * Carries a device position as four strings: latitude, longitude, a readable address and a state
 * code. The coordinates are not numeric fields, so a caller must parse them before doing any
 * calculation with them.
 */
package com.ixredex.user.modules.baidumap.bean;

/**
 * 设备位置, state为"0"时表示正在精确定位
 */
public class MyLocation {

    private String latitude;
    private String longitude;
    private String address;
    private String state;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
