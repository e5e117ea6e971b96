/*
 * Supplies the registration pager with its step fragments, each created with the same ViewPager
 * and UserBean. The constructor fixes eight steps in order, and more steps can be appended later
 * either as ready instances or by class through a reflective newInstance lookup. Both append paths
 * call notifyDataSetChanged so the pager picks up the new page count.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.fragment.RegisterAlterInfo1Fragment;
import com.branovo.hysteria_android.ui.fragment.RegisterAlterInfo2Fragment;
import com.branovo.hysteria_android.ui.fragment.RegisterAvatarFragment;
import com.branovo.hysteria_android.ui.fragment.RegisterBaseFragment;
import com.branovo.hysteria_android.ui.fragment.RegisterBasicInfoFragment;
import com.branovo.hysteria_android.ui.fragment.RegisterLocationFragment;
import com.branovo.hysteria_android.ui.fragment.RegisterSpouseCharacter;
import com.branovo.hysteria_android.ui.fragment.RegisterSpouseInfoFragment;
import com.branovo.hysteria_android.ui.fragment.RegisterTargetFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 不同注册步骤fragment的视图适配器
 */
public class RegisterPageAdapter extends BasePageAdapter {

    /**
     * Page index follows add order: the target step is page 0 and the spouse character step is
     * page 7.
     */
    public RegisterPageAdapter(FragmentManager fm, ViewPager mViewPager, UserBean mUser) {
        super(fm);
        mFragmentList.add(RegisterTargetFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterLocationFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterAvatarFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterBasicInfoFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterAlterInfo1Fragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterAlterInfo2Fragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterSpouseInfoFragment.newInstance(mViewPager, mUser));
        mFragmentList.add(RegisterSpouseCharacter.newInstance(mViewPager, mUser));
    }

    /**
     * Casts the page at position to RegisterBaseFragment and has it set up its toolbar; position
     * must lie within the fragment list.
     */
    public void setFragmentToolbar(int position) {
        (RegisterBaseFragment.class.cast(mFragmentList.get(position))).initToolbar();
    }

    /**
     * Null is rejected with false and leaves the list unchanged; otherwise the fragment becomes
     * the last page.
     */
    public boolean AddFragment(RegisterBaseFragment fragment) {
        if (fragment == null)
            return false;
        mFragmentList.add(fragment);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Looks up a public newInstance(ViewPager, UserBean) on the class and invokes it with no
     * receiver, so that method must be static. Each of the three caught reflective failures prints
     * its stack trace and returns false without touching the list.
     */
    public  boolean AddFragment(Class<RegisterBaseFragment> clz, ViewPager mViewPager, UserBean mUser) {
        try {
            Method method = clz.getMethod("newInstance", ViewPager.class, UserBean.class);
            RegisterBaseFragment fragment = RegisterBaseFragment.class.cast(method.invoke(null, mViewPager, mUser));

            mFragmentList.add(fragment);
            notifyDataSetChanged();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
