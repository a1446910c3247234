/*
 * Describes one device: watch name, online state, Bluetooth state and name, and the watch and
 * Bluetooth battery levels, each with a plain getter and setter.
 */
package com.ixredex.user.modules.healthhome.bean;

/**
 * 设备信息
 */

public class EquipmentBean {

    private String ename; //腕表名称
    /**
     * Statuses are boxed Booleans, so null marks an unknown state apart from false.
     */
    private Boolean estatus; //设备在离线状态
    private Boolean bstatus;   //蓝牙状态
    private String bname;      // 蓝牙名称
    /**
     * The accessors for eElectricity and bElectricity keep the lower-case letter after get and
     * set, so they read geteElectricity and getbElectricity.
     */
    private Integer eElectricity; //腕表电量
    private Integer bElectricity; //蓝牙电量

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public Boolean getEstatus() {
        return estatus;
    }

    public void setEstatus(Boolean estatus) {
        this.estatus = estatus;
    }

    public Boolean getBstatus() {
        return bstatus;
    }

    public void setBstatus(Boolean bstatus) {
        this.bstatus = bstatus;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public Integer geteElectricity() {
        return eElectricity;
    }

    public void seteElectricity(Integer eElectricity) {
        this.eElectricity = eElectricity;
    }

    public Integer getbElectricity() {
        return bElectricity;
    }

    public void setbElectricity(Integer bElectricity) {
        this.bElectricity = bElectricity;
    }
}
