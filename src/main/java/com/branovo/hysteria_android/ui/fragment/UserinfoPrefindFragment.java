/*
 * One page of a ViewPager sequence that fills a shared UserBean. When a salutation button is
 * tapped, it stores the typed surname and that button's gender value, then turns the pager to the
 * next page. An empty surname stops the step with a warning instead. The bean and pager come from
 * newInstance and are fetched again in onInitView from the arguments and the activity.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.UIHelper;

public class UserinfoPrefindFragment extends WrapperBaseFragment {
    @Bind(R.id.et_xing)
    EditText mXing;
    private ViewPager mViewPager;
    private UserBean user;
    public static UserinfoPrefindFragment newInstance(ViewPager viewPager,UserBean user) {
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        UserinfoPrefindFragment fragment = new UserinfoPrefindFragment();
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
        return R.layout.fragment_userinfo_prefind;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 系统重建时只带回 arguments；翻页用所在的 ViewPager
        user = (UserBean) getArguments().getSerializable("user");
        // getId() is the id of the container the fragment was added to, so this cast needs that
        // container to be the ViewPager.
        mViewPager = (ViewPager) getActivity().findViewById(getId());

    }
    /**
     * On an empty surname, shows a warning, leaves the bean unchanged and returns false. Otherwise
     * writes the surname to the bean and returns true.
     */
    private boolean checkXing(){
        boolean configValid=true;
        String firstname=mXing.getText().toString();
        if(TextUtils.isEmpty(firstname)){
            configValid=false;
            UIHelper.showWarningMessage(mContext,"请填写您的姓氏，方便更好地进一步沟通");
        }else{
            user.setFirst_name(firstname);
        }
        return configValid;

    }

    @OnClick(R.id.btn_man)
    public void chooseMan(Button btn) {
        // The gender is set and the pager moved only after checkXing passes, for example from page
        // 0 to page 1 with animation.
        if(checkXing()) {
            user.setGender("先生");
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }
    @OnClick(R.id.btn_woman)
    public void chooseWoman(Button btn) {
        if(checkXing()) {
            user.setGender("女士");
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }
}
