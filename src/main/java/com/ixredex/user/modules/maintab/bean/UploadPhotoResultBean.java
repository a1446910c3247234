/*
 * Response bean for a photo upload that adds a single string data field to the shared ResultBean
 * fields.
 */
package com.ixredex.user.modules.maintab.bean;

import com.ixredex.user.common.bean.ResultBean;

/**
 * 上传头像结果, data为新头像的url
 */
public class UploadPhotoResultBean extends ResultBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
