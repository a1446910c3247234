/*
 * Pairs one millisecond timestamp with a list of float readings, forming one entry of the chart
 * data list in ChartsReusltBean.
 */
package com.ixredex.user.modules.charts.bean;

import java.util.List;

public class ChartItemValue {
    private long createtime;//时间戳(毫秒)
    private List<Float> value;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public List<Float> getValue() {
        return value;
    }

    public void setValue(List<Float> value) {
        this.value = value;
    }
}
