/*
 * One page of a ViewPager sequence. Each of two buttons writes its child-gender value into the
 * shared UserBean and moves the pager forward one page, with no validation step. The bean and
 * pager come from newInstance and are fetched again in onInitView, from the arguments and from the
 * activity by the fragment's container id.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;

public class UserinfoPregenderFragment extends WrapperBaseFragment {
    private ViewPager mViewPager;
    private UserBean user;
    public static UserinfoPregenderFragment newInstance(ViewPager viewPager,UserBean user) {
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        UserinfoPregenderFragment fragment = new UserinfoPregenderFragment();
        fragment.setArguments(args);
        fragment.setViewPager(viewPager);
        fragment.setUser(user);
        return fragment;
    }
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }
    public void setUser(UserBean user) {
        this.user = user;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_userinfo_pregender;
    }
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 系统重建时只带回 arguments；翻页用所在的 ViewPager
        user = (UserBean) getArguments().getSerializable("user");
        // This cast needs the container id this fragment was added under to belong to the
        // ViewPager.
        mViewPager = (ViewPager) getActivity().findViewById(getId());

    }

    @OnClick(R.id.btn_childgender_girl)
    public void chooseGirl(Button btn) {
        // From page n the pager animates to n + 1. If n is already the last page, ViewPager clamps
        // the index and stays where it is.
        user.setChild_gender("男");
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }
    @OnClick(R.id.btn_childgender_boy)
    public void chooseBoy(Button btn) {
        user.setChild_gender("女");
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }
}
