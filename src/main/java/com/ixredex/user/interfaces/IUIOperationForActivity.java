/*
 * Activity variant of the shared UI setup steps that adds title view setup.
 */
package com.ixredex.user.interfaces;

/**
 * 描述：公共的内部方法的抽象
 *
 */

public interface IUIOperationForActivity extends IUIOperationBase {


    void initTitleView();

}
