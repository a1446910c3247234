/*
 * Hooks for a page that loads data, reports a ResultStatus, and builds, updates or shows success,
 * error and empty views.
 */
package com.ixredex.user.interfaces;

import android.view.View;

import com.ixredex.user.httpmanager.ResultStatus;

public interface ILoadingPager {
    ResultStatus onLoading() ;
    View createSuccessView();
    void updateSuccessView();
    void onShowErrorPager();
    void onShowEmptyPager();
    void onLoadErrorNoShowErrorPager();

}
