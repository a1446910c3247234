/*
 * Holds one health reading for a device, identified by imei, with its category code, a
 * description, the latest value and its unit, all as strings.
 */
package com.ixredex.user.modules.healthhome.bean;

/**
 * 使用者的一项健康数据（HealthPageUserData.detail 的元素）
 */
public class HealthPageEqData {

    private String imei;
    private String category; //数据类别 1体温 2心率 3血压 ...
    private String desc;
    /**
     * Stored as text, separate from unit, so showing a reading means combining the two fields.
     */
    private String lastestValue; //最新值
    private String unit;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLastestValue() {
        return lastestValue;
    }

    public void setLastestValue(String lastestValue) {
        this.lastestValue = lastestValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
