/*
 * A response wrapper whose payload is a single string, which stays null unless the reply sets it.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

/**
 * 分享老人二维码结果
 */
public class ShareQrCodeResultBean extends ResultBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
