/*
 * A response wrapper holding a list of UserInfo entries for one device; the list stays null unless
 * it is set.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.bean.UserInfo;

import java.util.List;

/**
 * 设备的关注者列表
 */
public class SelectUserEQResultBean extends ResultBean {

    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }
}
