/*
 * Holds a Bluetooth state and name as two strings, read and written through plain getters and
 * setters; being Serializable, the whole object can pass through Java serialization.
 */
package com.ixredex.user.modules.healthhome.bean;

import java.io.Serializable;

public class BluetoothInfo implements Serializable{
    private String bluetoothstate; //蓝牙状态
    private String bluetoothname; //蓝牙名称


    public String getBluetoothstate() {
        return bluetoothstate;
    }

    public void setBluetoothstate(String bluetoothstate) {
        this.bluetoothstate = bluetoothstate;
    }

    public String getBluetoothname() {
        return bluetoothname;
    }

    public void setBluetoothname(String bluetoothname) {
        this.bluetoothname = bluetoothname;
    }
}
