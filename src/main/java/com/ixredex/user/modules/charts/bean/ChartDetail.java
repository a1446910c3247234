/*
 * Holds one labeled cell of chart statistics: a display name and its value, already formatted as
 * text.
 */
package com.ixredex.user.modules.charts.bean;

/**
 * 图表下方明细格子：name 名称(如"最高")，value 显示的值
 */
public class ChartDetail {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
