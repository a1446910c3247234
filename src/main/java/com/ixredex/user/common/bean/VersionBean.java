package com.ixredex.user.common.bean;

/**
 * 版本检测返回
 */
public class VersionBean extends ResultBean {
}
