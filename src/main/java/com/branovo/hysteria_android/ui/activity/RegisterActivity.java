/*
 * Registration wizard. One UserBean is shared with RegisterPageAdapter's step pages, and
 * submitUser sends it through the presenter. A phone user is registered, sucRegisterUser then logs
 * in with the stored credentials, and sucLogin saves the token before opening the main screen. A
 * social user is edited instead, and sucEditUser clears the flag before opening the main screen.
 * Failure callbacks show a warning. StepViewPager keeps pages from changing on swipe.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.RegisterActivityLogicI;
import com.branovo.hysteria_android.ui.adapter.RegisterPageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

/**
 * 注册向导:逐步填写孩子的资料,最后一步完成后提交
 * 手机号新用户注册后登录;微信新用户(social_new为"1")已有账号和token,提交修改
 */
public class RegisterActivity extends WrapperBaseActivity {

    @Bind(R.id.register_toolbar)
    public Toolbar mToolbar;
    @Bind(R.id.vp_register)
    ViewPager mViewPager;

    /**
     * submitUser sends exactly the UserBean instance that was handed to the adapter.
     */
    private RegisterPageAdapter mAdapter;
    private UserBean userBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected Class getLogicClazz() {
        return RegisterActivityLogicI.class;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The custom toolbar layout is inflated without attaching it, then added by hand. Zero
        // content insets let it span the full toolbar width.
        mToolbar.removeAllViews();
        View toolbar = LayoutInflater.from(this).inflate(R.layout.toolbar_register, mToolbar, false);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.addView(toolbar);

        userBean = new UserBean();
        mAdapter = new RegisterPageAdapter(getSupportFragmentManager(), mViewPager, userBean);
        // 各步骤保留已填写的内容
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        // On each page change the adapter updates the toolbar for the selected step.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mAdapter.setFragmentToolbar(position);
            }
        });
    }

    /**
     * 最后一步完成后提交资料
     */
    public void submitUser() {
        // Comparing "1".equals first means a missing setting counts as not social. In the social
        // branch, userid must be stored as a number, or Long.parseLong throws.
        if ("1".equals(DbHelper.getConfig(this, "social_new"))) {
            userBean.setId(Long.parseLong(DbHelper.getConfig(this, "userid")));
            ((BaseLogicImpl) mPresenter).onEditUser(DbHelper.getAuthHeader(this), userBean);
        } else {
            // Phone path: the credentials come from config, and the same values are read again in
            // sucRegisterUser to log in.
            userBean.setUsername(DbHelper.getConfig(this, "username"));
            userBean.setPassword(DbHelper.getConfig(this, "password"));
            ((BaseLogicImpl) mPresenter).onRegisterUser(userBean);
        }
    }

    /**
     * The returned user is ignored. Logging in afterwards is how the token is obtained.
     */
    @Override
    public void sucRegisterUser(UserBean user) {
        ((BaseLogicImpl) mPresenter).onLogin(DbHelper.getConfig(this, "username"), DbHelper.getConfig(this, "password"));
    }

    @Override
    public void sucLogin(JsonObject result) {
        // token is required. id and avatar are optional, and avatar may also be JSON null. For
        // {"token":"t","id":5,"avatar":null}, the token is saved, userid is stored as "5", and no
        // avatar entry is written.
        String token = result.get("token").getAsString();
        String userid = result.get("id") == null ? null : result.get("id").getAsString();
        String avatar = result.get("avatar") == null || result.get("avatar").isJsonNull() ? null : result.get("avatar").getAsString();

        DbHelper.saveToken(this, token);
        if (userid != null)
            DbHelper.saveOrUpdateConfig(this, new ConfigBean("userid", userid, 1));
        if (avatar != null)
            DbHelper.saveOrUpdateConfig(this, new ConfigBean("avatar", avatar, 1));

        // finish removes the wizard, so pressing back from the main screen does not return here.
        UIHelper.startMainActivity(this);
        finish();
    }

    @Override
    public void sucEditUser(JsonObject result) {
        // Setting social_new to "0" means a later submitUser takes the registration branch rather
        // than editing again.
        DbHelper.saveOrUpdateConfig(this, new ConfigBean("social_new", "0", 1));
        UIHelper.startMainActivity(this);
        finish();
    }

    @Override
    public void failRegisterUser() {
        // Reported when the server rejects the registration request.
        UIHelper.showWarningMessage(this, "注册失败，请稍后重试");
    }

    @Override
    public void failEditUser() {
        UIHelper.showWarningMessage(this, "保存资料失败，请稍后重试");
    }

    @Override
    public void failed() {
        // Generic network-error message for calls that fail without a specific failure callback.
        UIHelper.showWarningMessage(this, "网络错误，请稍后重试");
    }

    /**
     * 注册步骤只能通过各页的按钮前进或后退,不响应滑动
     */
    public static class StepViewPager extends ViewPager {

        /**
         * The two-argument constructor is what lets the layout inflate this pager from XML.
         */
        public StepViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Never intercepting touches leaves them to the page's own views.
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Not consuming touches means swipes never change pages, so only code such as
            // setCurrentItem moves between steps.
            return false;
        }
    }
}
