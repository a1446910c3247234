/*
 * A response wrapper that adds a list of Waveform records to ResultBean; the list stays null
 * unless it is set.
 */
package com.ixredex.user.modules.charts.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.List;

public class WaveformResultBean extends ResultBean {

    List<Waveform> data;

    public List<Waveform> getData() {
        return data;
    }

    public void setData(List<Waveform> data) {
        this.data = data;
    }
}
