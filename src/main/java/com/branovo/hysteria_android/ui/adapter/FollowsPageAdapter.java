/*
 * Builds a two-page pager, each page a FollowListFragment created with a different logic class and
 * flag, and names the pages by index. The order of the two adds must match the title switch.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.branovo.hysteria_android.presenter.FollowerOneLogicI;
import com.branovo.hysteria_android.presenter.FollowerTwoLogicI;
import com.branovo.hysteria_android.ui.fragment.FollowListFragment;

public class FollowsPageAdapter extends BasePageAdapter {

    public FollowsPageAdapter(FragmentManager fm) {
        super(fm);

        // Page 0 uses FollowerOneLogicI with true, and page 1 uses FollowerTwoLogicI with false.
        mFragmentList.add(FollowListFragment.newInstance(FollowerOneLogicI.class, true));
        mFragmentList.add(FollowListFragment.newInstance(FollowerTwoLogicI.class, false));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;

        switch (position) {
            case 0:
                pageTitle = "送出玫瑰";
                break;
            case 1:
                pageTitle = "收到玫瑰";
                break;
            // Any index beyond 1 gets a placeholder title; the pager only has two pages.
            default:
                pageTitle = "没有标题";
        }

        return pageTitle;
    }
}
