package com.ixredex.user.interfaces;

/**
 * 描述：界面管理器切换类型
 */

public interface TransitionMode {
    /***左右*/
    int LEFT_RIGHT = 1;
    /***上下*/
    int TOP_BOTTOM = 2;
    /***渐变*/
    int FADE = 3;
}
