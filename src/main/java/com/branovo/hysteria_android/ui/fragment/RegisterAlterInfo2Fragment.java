/*
 * Optional step where the user types the child's self-introduction; pressing next copies the
 * trimmed text into userBean and advances the pager.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;

/**
 * 注册阶段:选填孩子的自我介绍
 */

public class RegisterAlterInfo2Fragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_alter_info2;
    }

    @Bind(R.id.et_descr)
    EditText mDescr;

    public static RegisterAlterInfo2Fragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterAlterInfo2Fragment fragment = new RegisterAlterInfo2Fragment();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    @Override
    public void initToolbar() {
        showStepToolbar(R.string.register_alter_info2_tb_title);
    }

    @OnClick(R.id.btn_next)
    public void next(View v) {
        // Leading and trailing blanks are dropped. An empty or blank box still stores an empty
        // string and the step continues, since no check is made.
        userBean.setDescr(mDescr.getText().toString().trim());
        nextPage();
    }
}
