/*
 * Event that carries either an int code or a mac string. Each constructor sets only one of them,
 * leaving the other at 0 or null.
 */
package com.ixredex.user.modules.relationship;

public class UserEvent {
    private int code;
    private String mac;

    public UserEvent(int code) {
        this.code = code;
    }

    public UserEvent(String mac) {
        this.mac = mac;
    }

    public int getCode() {
        return code;
    }

    public String getMac() {
        return mac;
    }
}
