/*
 * Base for the registration step fragments shown in a RegisterActivity's ViewPager. setExternal
 * hands each step the pager and the UserBean that all steps fill in. onInitView then takes the
 * back, title and menu views from the activity's toolbar, so subclasses can set them in
 * initToolbar or showStepToolbar. Navigation helpers move the pager one page in either direction.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.activity.RegisterActivity;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;

public abstract class RegisterBaseFragment extends WrapperBaseFragment {

    public static final String TAG = "RegisterBaseFragment";
    /**
     * Null until setExternal runs; every navigation helper dereferences it.
     */
    protected ViewPager viewPager;

    /**
     * Null until initToolbarElements has run.
     */
    ImageView left;
    TextView center;
    TextView right;
    protected UserBean userBean;
    protected Toolbar mToolbar;

    public RegisterBaseFragment(){

    }

    public void setExternal(ViewPager viewPager,UserBean userBean){
        this.viewPager=viewPager;
        this.userBean=userBean;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initToolbarElements();
    }

    public abstract void initToolbar();

    public void initToolbarElements() {
        Log.v(TAG, "initToolbarElements");
        // The host must be a RegisterActivity whose mToolbar is already set; otherwise the cast or
        // the findViewById calls fail.
        RegisterActivity registerActivity=((RegisterActivity)getActivity());
        mToolbar = registerActivity.mToolbar;
        left = (ImageView) mToolbar.findViewById(R.id.tb_register_back);
        center = (TextView) mToolbar.findViewById(R.id.tb_register_title);
        right = (TextView) mToolbar.findViewById(R.id.tb_register_menu);
    }

    /**
     * 标题栏：返回上一步、标题，没有右侧菜单
     */
    protected void showStepToolbar(int titleRes) {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastPage();
            }
        });
        center.setVisibility(View.VISIBLE);
        center.setText(getResources().getString(titleRes));
        right.setVisibility(View.GONE);
    }

    public void nextPage(){
        // ViewPager clamps the index to its adapter range, so on the last page this stays on the
        // last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
    }

    public void lastPage(){
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
    }

    public void navigationBackPress() {
        // Back on the first step leaves registration. Example: on page 2 it goes to page 1, and on
        // page 0 it finishes the activity.
        if (viewPager.getCurrentItem() == 0) {
            getActivity().finish();
        } else {
            lastPage();
        }
    }
}
