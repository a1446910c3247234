/*
 * User record exchanged as JSON. calibration is a primitive int, so a missing value reads as 0,
 * the uncalibrated state. isUserInfoFull reports whether an id is present.
 */
package com.ixredex.user.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * Boxed Integer and Long fields let a missing JSON field stay null instead of 0.
     */
    private Integer id;
    private String name;
    private String avatar;
    private String role;
    /** 出生日期(毫秒) */
    private Long born;
    private String gender;
    private Integer height;
    private Integer weight;
    /** 0 未校准 */
    private int calibration;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Long getBorn() {
        return born;
    }

    public void setBorn(Long born) {
        this.born = born;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public int getCalibration() {
        return calibration;
    }

    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }

    /**
     * 登录返回的用户信息可用(有用户id)
     */
    @JSONField(serialize = false)
    public boolean isUserInfoFull() {
        // Only id is checked, so other fields may still be null. The JSONField flag keeps this
        // getter from being written out as a userInfoFull property.
        return id != null;
    }
}
