package com.ixredex.user.modules.relationship;

public class UserEvent {
    private int code;
    private String b;

    public UserEvent(int code) {
        this.code = code;
    }

    public UserEvent(String b) {
        this.b = b;
    }

    public int getCode() {
        return code;
    }

    public String getB() {
        return b;
    }
}
