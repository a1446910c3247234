/*
 * Maps the three load outcomes to their HttpConstant state ids, read through getState.
 */
package com.ixredex.user.httpmanager;

public enum ResultStatus {
    ERROR(HttpConstant.STATE_ERROR),EMPTY(HttpConstant.STATE_EMPTY),SUCCESS(HttpConstant.STATE_SUCCESS) ;

    private int state;
    ResultStatus(int state){
       this.state = state;
    }

    public int getState() {
        return state;
    }
}
