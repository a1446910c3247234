/*
 * Common envelope for API responses. Callers test code through isHttpSuccess and isKickout against
 * constants in HttpConstant.
 */
package com.ixredex.user.common.bean;

import com.ixredex.user.httpmanager.HttpConstant;

/**
 * 接口返回的公共部分 {"code":200,"message":"..."}
 */
public class ResultBean {

    public int code;
    public String message;

    /**
     * The no-argument constructor lets JSON libraries build instances by reflection.
     */
    public ResultBean() {
    }

    public ResultBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHttpSuccess() {
        return code == HttpConstant.HTTP_SUCCESS_CODE;
    }

    /**
     * 用户信息过期，被踢出
     */
    public boolean isKickout() {
        // The expired-token code is separate from the success code, so a response can be neither
        // success nor kickout.
        return code == HttpConstant.HTTP_TOKEN_EXPIRE_CODE;
    }
}
