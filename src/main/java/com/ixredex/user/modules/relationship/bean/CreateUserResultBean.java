/*
 * Response bean that adds an untyped data field to ResultBean; whoever reads it must check or cast
 * the value.
 */
package com.ixredex.user.modules.relationship.bean;

import com.ixredex.user.common.bean.ResultBean;

public class CreateUserResultBean extends ResultBean {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
