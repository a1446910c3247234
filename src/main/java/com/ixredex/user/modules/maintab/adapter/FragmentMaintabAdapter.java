/*
 * Supplies the main-tab ViewPager's pages from the list it is given: page i is list item i, and
 * the page count is the list size. The adapter keeps the caller's list itself, so that list
 * decides which fragments are shown.
 */
package com.ixredex.user.modules.maintab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixredex.user.base.fragment.BaseFragment;

import java.util.List;

/**
 * 首页ViewPager的Fragment适配器
 */
public class FragmentMaintabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FragmentMaintabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be in 0..size-1; otherwise List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
