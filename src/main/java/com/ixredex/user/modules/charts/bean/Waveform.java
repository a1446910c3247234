/*
 * Holds one waveform record for the device identified by imei, with an instructions string and the
 * samples kept as a single text that callers split before plotting.
 */
package com.ixredex.user.modules.charts.bean;

public class Waveform {
    private String imei;
    private String instructions;
    private String data;//逗号分隔的波形数据

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
