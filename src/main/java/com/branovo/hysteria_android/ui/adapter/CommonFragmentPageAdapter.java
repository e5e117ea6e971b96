/*
 * Holds fragments and their tab titles in two parallel lists filled through addFragment, and
 * serves them to a ViewPager by index.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.branovo.hysteria_android.model.UserBean;

import java.util.ArrayList;

public class CommonFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Fragments and titles are added together, so index i of each list describes the same page.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String > titles = new ArrayList<>();
    private ViewPager viewPager;
    private UserBean userBean;

    public CommonFragmentPageAdapter(FragmentManager fm, ViewPager viewPager, UserBean userBean) {
        super(fm);

        this.viewPager = viewPager;
        this.userBean = userBean;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end returns null rather than throwing.
        return position >= mFragmentList.size() ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= titles.size() ? null : titles.get(position);
    }

    /**
     * A null fragment is skipped together with its title, which keeps both lists the same length;
     * a null title is still accepted.
     */
    public void addFragment(Fragment fragment, String title) {
        if (fragment != null) {
            mFragmentList.add(fragment);
            titles.add(title);
        }
    }
}
