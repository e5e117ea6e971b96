/*
 * Builds the pages for editing a user's profile, every page created with the same ViewPager and
 * UserBean.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.fragment.UserInfoBasicFragment;
import com.branovo.hysteria_android.ui.fragment.UserInfoExtraFragment;
import com.branovo.hysteria_android.ui.fragment.UserInfoHopeFragment;
import com.branovo.hysteria_android.ui.fragment.UserinfoPrefindFragment;
import com.branovo.hysteria_android.ui.fragment.UserinfoPregenderFragment;

public class UserEditPageAdapter extends BasePageAdapter {

    public UserEditPageAdapter(FragmentManager fm, ViewPager mViewPager, UserBean mUser) {
        super(fm);
        // A user whose id is zero or less gets two extra pages in front, giving five pages instead
        // of three, so the later fragments' page indexes shift by two.
        if (mUser.getId() <= 0) {
            mFragmentList.add(UserinfoPregenderFragment.newInstance(mViewPager, mUser));
            mFragmentList.add(UserinfoPrefindFragment.newInstance(mViewPager, mUser));
        }
        mFragmentList.add(UserInfoBasicFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(UserInfoExtraFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(UserInfoHopeFragment.newInstance(mViewPager, mUser));
    }
}
