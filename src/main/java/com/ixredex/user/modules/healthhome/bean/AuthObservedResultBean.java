/*
 * A response wrapper whose data is typed as Object, so callers must check and cast whatever
 * payload arrives.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

/**
 * 开启关注结果
 */
public class AuthObservedResultBean extends ResultBean {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
