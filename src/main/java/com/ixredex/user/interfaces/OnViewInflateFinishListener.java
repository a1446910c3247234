/*
 * Notified with the fragment once its view has been inflated.
 */
package com.ixredex.user.interfaces;

import com.ixredex.user.base.fragment.BaseCommonFragment;

/**
 * 描述：界面加载完成的接口
 */

public interface OnViewInflateFinishListener {

    void onViewInflateFinish(BaseCommonFragment fragment);

}
