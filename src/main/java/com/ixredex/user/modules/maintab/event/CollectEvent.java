/*
 * Event naming a collected item and whether it was added or removed; type starts as TYPE_ADD, and
 * CollectFragment acts only when bean is non-null.
 */
package com.ixredex.user.modules.maintab.event;

import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;

import java.io.Serializable;

/**
 * 收藏事件
 */

public class CollectEvent implements Serializable {

    public WeChatJxDetialListBean bean;
    public String type = TYPE_ADD;

    /**
     * 添加类型
     */
    public static final String TYPE_ADD = "TYPE_ADD";

    /**
     * 删除类型
     */
    public static final String TYPE_DEL = "TYPE_DEL";


}
