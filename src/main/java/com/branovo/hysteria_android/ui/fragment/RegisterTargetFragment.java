/*
 * Registration step where the user picks the kind of match they are looking for by tapping one of
 * two buttons. The tap stores a gender on the UserBean and moves the pager forward. onInitView
 * sets up a toolbar with only a back arrow and a title.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;

/**
 * 注册阶段:选择征婚对象
 */

public class RegisterTargetFragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_target;
    }

    public static final String TAG = "RegisterTarget";

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        initToolbar();
    }

    public static RegisterTargetFragment newInstance(ViewPager viewPager, UserBean user) {
        RegisterTargetFragment fragment = new RegisterTargetFragment();
        fragment.setExternal(viewPager, user);
        return fragment;
    }

    @Override
    public void initToolbar() {
        // The right toolbar item is hidden because the two buttons advance the page themselves.
        setHasOptionsMenu(true);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        center.setVisibility(View.VISIBLE);
        center.setText(getResources().getString(R.string.tb_register_target_title));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through navigationBackPress rather than lastPage, which the
                // spouse-info step uses.
                navigationBackPress();
            }
        });
    }

    /**
     * The stored child_gender is the opposite of the button's label: the boy button writes 女 and
     * the girl button writes 男.
     */
    @OnClick(R.id.btn_childgender_boy)
    public void lookForBoyClick(View v) {
        userBean.setChild_gender("女");
        nextPage();
    }

    @OnClick(R.id.btn_childgender_girl)
    public void lookForGirl(View v) {
        userBean.setChild_gender("男");
        nextPage();
    }
}
