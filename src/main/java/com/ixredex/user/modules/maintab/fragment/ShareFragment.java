/*
 * Shows the discovery tab as a page with no views, data or click handling of its own, leaving the
 * page's states to its base class and presenter.
 */
package com.ixredex.user.modules.maintab.fragment;

import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.contract.ShareContract;
import com.ixredex.user.modules.maintab.presenter.SharePresenterImpl;

/**
 * 发现
 */

public class ShareFragment extends BaseCommonFragment<ShareContract.IShareView, SharePresenterImpl>
        implements ShareContract.IShareView {


    @Override
    protected SharePresenterImpl createPresenter() {
        return new SharePresenterImpl();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_share;
    }

    @Override
    public void initView(View successView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * The empty state uses layout_share_empty, and isEmptyCanRetry returning false means that
     * empty page offers no retry.
     */
    @Override
    public View getCustomEmptyView() {
        return UIUtils.inflate(R.layout.layout_share_empty);
    }

    @Override
    public boolean isEmptyCanRetry() {
        return false;
    }

    @Override
    public void onClick(View v, int id) {

    }
}
