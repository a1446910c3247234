/*
 * Holds one user entry for the health page: status text, calibration value, role, device id,
 * several status flags, battery level, IMEI, icon path, update time, name, a list of
 * HealthPageEqData details and a Bluetooth type flag. Every field has a plain getter and setter,
 * and toString renders them all into a single line.
 */
package com.ixredex.user.modules.healthhome.bean;

import java.util.List;

public class HealthPageUserData {


    private String userStatus;

    /**
     * Boxed types throughout, so any field can be null when unset; unboxing calibration, role or
     * eqid into int without a check throws NullPointerException.
     */
    private Integer calibration;

    private Boolean aclokStatus;

    private Integer userid;

    private Boolean managenment;

    private Integer deviceEnergy;

    private Integer eqid;   //设备eqid

    private Integer role; //用户角色

    private Boolean bluetoothStatus;

    private Boolean messageStatus;

    private Boolean loactionStatus;

    /**
     * The accessors for mDevOnline keep the lower-case m, giving getmDevOnline and setmDevOnline.
     */
    private Boolean mDevOnline;

    private String imei;

    private String iconPath;

    /**
     * Held as a Long rather than a String, unlike the time fields of the other beans in this
     * package.
     */
    private Long updatetime;

    private String username;

    /**
     * The getter returns the stored list itself, so changes made through it alter this entry.
     */
    private List<HealthPageEqData> detail;

    /**
     * true marks a device of Bluetooth type and false one that is not; null means the flag was
     * never set.
     */
    private Boolean bluetoothType;  //设备蓝牙类型 是 true、否 false

    public Boolean getBluetoothType() {
        return bluetoothType;
    }

    public void setBluetoothType(Boolean bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public Integer getEqid() {
        return eqid;
    }

    public void setEqid(Integer eqid) {
        this.eqid = eqid;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getCalibration() {
        return calibration;
    }

    public void setCalibration(Integer calibration) {
        this.calibration = calibration;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public Boolean getAclokStatus() {
        return aclokStatus;
    }

    public void setAclokStatus(Boolean aclokStatus) {
        this.aclokStatus = aclokStatus;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Boolean getManagenment() {
        return managenment;
    }

    public void setManagenment(Boolean managenment) {
        this.managenment = managenment;
    }

    public Integer getDeviceEnergy() {
        return deviceEnergy;
    }

    public void setDeviceEnergy(Integer deviceEnergy) {
        this.deviceEnergy = deviceEnergy;
    }

    public Boolean getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(Boolean bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public Boolean getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Boolean messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Boolean getLoactionStatus() {
        return loactionStatus;
    }

    public void setLoactionStatus(Boolean loactionStatus) {
        this.loactionStatus = loactionStatus;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<HealthPageEqData> getDetail() {
        return detail;
    }

    public void setDetail(List<HealthPageEqData> detail) {
        this.detail = detail;
    }

    public Boolean getmDevOnline() {
        return mDevOnline;
    }

    public void setmDevOnline(Boolean mDevOnline) {
        this.mDevOnline = mDevOnline;
    }

    /**
     * Lists the fields in a fixed order that differs from declaration order, with calibration,
     * role, eqid and bluetoothType last. String fields are wrapped in single quotes and a null one
     * prints as null inside them, so a null imei shows as imei='null', the same as the literal
     * string "null"; detail is rendered through the list's own toString.
     */
    @Override
    public String toString() {
        return "HealthPageUserData{" +
                "userStatus='" + userStatus + '\'' +
                ", aclokStatus=" + aclokStatus +
                ", userid=" + userid +
                ", managenment=" + managenment +
                ", deviceEnergy=" + deviceEnergy +
                ", bluetoothStatus=" + bluetoothStatus +
                ", messageStatus=" + messageStatus +
                ", loactionStatus=" + loactionStatus +
                ", mDevOnline=" + mDevOnline +
                ", imei='" + imei + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", updatetime=" + updatetime +
                ", username='" + username + '\'' +
                ", detail=" + detail +
                ", calibration=" + calibration +
                ", role=" + role +
                ", eqid=" + eqid +
                ", bluetoothType=" + bluetoothType +
                '}';
    }
}
