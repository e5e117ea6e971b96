/*
 * Lets the user edit their own profile on two pager tabs that both receive the same UserBean, and
 * saves that bean through the presenter. The bean comes from the local database by the stored user
 * id. When it is absent there, a remote current-user request supplies it, and the result is cached
 * and then used. The toolbar's save text sends the shared bean. On success the bean is written
 * back locally, posted on the bus under tag_user_info_update, and the screen closes.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.UserEditLogic;
import com.branovo.hysteria_android.ui.adapter.CommonFragmentPageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.fragment.UserInfoBasicEditFragment;
import com.branovo.hysteria_android.ui.fragment.UserInfoHopeEditFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

/**
 * 编辑资料：孩子资料 / 择偶条件 两页，两页改的是同一个 UserBean，保存时一起提交
 */
public class UserEditActivity2 extends WrapperBaseActivity {

    /**
     * Intent extra choosing the tab shown first: 0 for the first page, 1 for the second; a missing
     * extra means 0.
     */
    public static final String INIT_BAR_POSITION = "init_bar_position";

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tl_user_edit)
    TabLayout mTabLayout;
    @Bind(R.id.vp_user_edit)
    ViewPager mViewPager;

    /**
     * Set only in initPages; until then it is null and the save button does nothing.
     */
    private UserBean userBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_edit2;
    }

    @Override
    protected Class getLogicClazz() {
        return UserEditLogic.class;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        String userid = DbHelper.getConfig(this, "userid");
        // A null result sends the code to a remote fetch that ends in sucCurrentUser.
        UserBean user = DbHelper.getInstance(this).queryById(userid, UserBean.class);
        if (user != null) {
            initPages(user);
        } else {
            ((BaseLogicImpl) mPresenter).onGetCurrentUser(DbHelper.getAuthHeader(this));
        }
    }

    @Override
    public void sucCurrentUser(UserBean user) {
        // Cached before the pages are built so a later open finds the user locally and skips the
        // request.
        DbHelper.getInstance(this).save(user);
        initPages(user);
    }

    private void initToolbar() {
        // Clears the toolbar and zeroes its content insets so the inflated custom bar spans the
        // whole width.
        mToolbar.removeAllViews();
        View toolbar = LayoutInflater.from(this).inflate(R.layout.toolbar_register, mToolbar, false);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.addView(toolbar);
        ImageView left = (ImageView) mToolbar.findViewById(R.id.tb_register_back);
        TextView center = (TextView) mToolbar.findViewById(R.id.tb_register_title);
        TextView right = (TextView) mToolbar.findViewById(R.id.tb_register_menu);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        center.setText("编辑资料");
        right.setText("保存");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean != null) {
                    ((BaseLogicImpl) mPresenter).onEditUser(DbHelper.getAuthHeader(UserEditActivity2.this), userBean);
                }
            }
        });
    }

    private void initPages(UserBean user) {
        userBean = user;
        // The adapter and both fragments get this same object, which is what the save button later
        // sends.
        CommonFragmentPageAdapter adapter = new CommonFragmentPageAdapter(getSupportFragmentManager(), mViewPager, userBean);
        adapter.addFragment(UserInfoBasicEditFragment.newInstance(userBean), "孩子资料");
        adapter.addFragment(UserInfoHopeEditFragment.newInstance(userBean), "择偶条件");
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager so the tab strip follows the chosen page.
        mViewPager.setCurrentItem(getIntent().getIntExtra(INIT_BAR_POSITION, 0));
    }

    @Override
    public void sucEditUser(JsonObject result) {
        // Saves userBean, the object handed to the tabs, rather than anything from result.
        DbHelper.getInstance(this).save(userBean);
        // HomeFragment.updateUserInfo subscribes to this tag and reloads the avatar from the bean.
        MainApp.RxBus.getBus().post("tag_user_info_update", userBean);
        UIHelper.showToastMessage(this, "保存成功");
        finish();
    }

    @Override
    public void failEditUser() {
        UIHelper.showWarningMessage(this, "保存失败，请稍后再试");
    }

    @Override
    public void failed() {
        UIHelper.showWarningMessage(this, "网络错误");
    }
}
