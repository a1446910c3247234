/*
 * A response wrapper for one device's details: contact phones with their names, Bluetooth binding
 * data, type, online state, signal, battery and version. Numeric and flag fields use boxed types,
 * so a field missing from the reply stays null instead of taking a default, and every reader has
 * to handle null.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据设备imei查询到的设备信息（含蓝牙/衣服列表）
 */
public class SelectEquipmentResultBean extends ResultBean {

    private SelectEquipmentData data;

    public SelectEquipmentData getData() {
        return data;
    }

    public void setData(SelectEquipmentData data) {
        this.data = data;
    }

    public static class SelectEquipmentData {

        /**
         * A boxed Long, so a missing id is null, and unboxing it without a check throws
         * NullPointerException.
         */
        private Long id;
        private String name; //设备备注名
        /**
         * Each phone is paired with the name field after it, for example phone2 with phone2name.
         */
        private String phone1;
        private String phone1name;
        private String phone2;
        private String phone2name;
        /**
         * Starts as an empty list, so without a setter call the getter returns an empty list;
         * setBluetoothList(null) still stores null.
         */
        private List<String> bluetoothList = new ArrayList<>(); //衣服编号列表
        private String bluetoothName; //已绑定的衣服编号，000000000000 表示未绑定
        /**
         * Boolean rather than boolean, which adds a third state, null, for an unknown status. An
         * if on a null value unboxes it and throws NullPointerException.
         */
        private Boolean bluetoothStatus;
        private String eqtype; //设备类型
        /**
         * Same three states as bluetoothStatus: true, false, or null when the reply leaves it out.
         */
        private Boolean eqStatus; //在线状态
        /**
         * The signal is text rather than a number, so it is shown exactly as it was sent.
         */
        private String signalxhao; //信号
        /**
         * A Double, so a missing battery level is null rather than 0.0.
         */
        private Double lordpower; //电量
        private String g; //重力传感器
        private String h; //健康传感器
        private String version;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone1() {
            return phone1;
        }

        public void setPhone1(String phone1) {
            this.phone1 = phone1;
        }

        public String getPhone1name() {
            return phone1name;
        }

        public void setPhone1name(String phone1name) {
            this.phone1name = phone1name;
        }

        public String getPhone2() {
            return phone2;
        }

        public void setPhone2(String phone2) {
            this.phone2 = phone2;
        }

        public String getPhone2name() {
            return phone2name;
        }

        public void setPhone2name(String phone2name) {
            this.phone2name = phone2name;
        }

        public List<String> getBluetoothList() {
            return bluetoothList;
        }

        public void setBluetoothList(List<String> bluetoothList) {
            this.bluetoothList = bluetoothList;
        }

        public String getBluetoothName() {
            return bluetoothName;
        }

        public void setBluetoothName(String bluetoothName) {
            this.bluetoothName = bluetoothName;
        }

        public Boolean getBluetoothStatus() {
            return bluetoothStatus;
        }

        public void setBluetoothStatus(Boolean bluetoothStatus) {
            this.bluetoothStatus = bluetoothStatus;
        }

        public String getEqtype() {
            return eqtype;
        }

        public void setEqtype(String eqtype) {
            this.eqtype = eqtype;
        }

        public Boolean getEqStatus() {
            return eqStatus;
        }

        public void setEqStatus(Boolean eqStatus) {
            this.eqStatus = eqStatus;
        }

        public String getSignalxhao() {
            return signalxhao;
        }

        public void setSignalxhao(String signalxhao) {
            this.signalxhao = signalxhao;
        }

        public Double getLordpower() {
            return lordpower;
        }

        public void setLordpower(Double lordpower) {
            this.lordpower = lordpower;
        }

        public String getG() {
            return g;
        }

        public void setG(String g) {
            this.g = g;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
