/*
 * Wraps a list of HealthPageUserData entries beside the inherited ResultBean fields; getData
 * returns null until a list is set.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.List;

public class HealthPageResultBean extends ResultBean {


    private List<HealthPageUserData> data ;



    public List<HealthPageUserData> getData() {
        return data;
    }

    public void setData(List<HealthPageUserData> data) {
        this.data = data;
    }


}
