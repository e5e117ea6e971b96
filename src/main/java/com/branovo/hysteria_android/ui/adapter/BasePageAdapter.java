/*
 * Serves pager pages from a list of fragments: the page count is the list size and each position
 * returns the fragment at that index, so fragments must be added to mFragmentList in display
 * order.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment页面适配器的基类，子类把页面加入mFragmentList
 */
public class BasePageAdapter extends FragmentPagerAdapter {

    protected List<Fragment> mFragmentList = new ArrayList<>();

    public BasePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
