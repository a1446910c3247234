/*
 * Plain holder for one menu entry: title, description and activity class.
 */
package com.ixredex.user.demo.bean;

public class MainItemBean {
    public String title;
    public String describe;
    public Class clazz;
}
