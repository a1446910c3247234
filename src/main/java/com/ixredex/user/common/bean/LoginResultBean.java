/*
 * Login response: the shared code and message, plus the user record under data.
 */
package com.ixredex.user.common.bean;

public class LoginResultBean extends ResultBean {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
