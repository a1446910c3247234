/*
 * Event carrying a single int code, fixed in the constructor and read-only afterwards.
 */
package com.ixredex.user.modules.relationship.bean;

public class SelectEvent {
    private int code;

    public SelectEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
