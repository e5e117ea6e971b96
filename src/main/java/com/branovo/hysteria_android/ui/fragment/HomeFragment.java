/*
 * Drives the home screen: a tabbed user list, the avatar, rose count and login days from local
 * data, a city label, an ad banner, and check-in, certification, hot-listing and search actions.
 * onInitView fills start values; sucGetData handles check-in results and ads by type code. A city
 * change is kept in pendingLocation, sent to the presenter, and stored and shown only when
 * sucEditUser reports success, after which the visible list refreshes. Bus events under three tags
 * update roses, login days and avatar on the main thread.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.UserLogicI;
import com.branovo.hysteria_android.ui.activity.CertificationActivity;
import com.branovo.hysteria_android.ui.activity.HotPayActivity;
import com.branovo.hysteria_android.ui.adapter.UsersPageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.AdViewPager;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.ViewAnimatorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的主页：最新/热门列表、玫瑰与签到、认证、上热门、城市切换、广告与搜索
 */
public class HomeFragment extends WrapperBaseFragment {

    @Bind(R.id.tl_users)
    TabLayout mTabLayout;
    @Bind(R.id.vp_container)
    ViewPager mViewPager;
    @Bind(R.id.iv_avatar)
    ImageView mAvatar;
    @Bind(R.id.tv_rose_count)
    TextView mRoseCount;
    @Bind(R.id.rose_line)
    LinearLayout roseLayout;
    @Bind(R.id.tv_login_days)
    TextView loginDays;
    @Bind(R.id.tv_to_certification)
    TextView toCertification;
    @Bind(R.id.tv_to_hot)
    TextView toHot;
    @Bind(R.id.tb_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.abl_appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ctl_collaspingToolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.aty_main_layout_head)
    RelativeLayout mHeaderLayout;
    @Bind(R.id.tb_location)
    TextView locationSwitcher;
    @Bind(R.id.tv_rose_plus)
    TextView tvRosePlus;
    @Bind(R.id.banner)
    AdViewPager adLayout;

    /**
     * 已选、等待服务器确认的城市（"省-市"）
     */
    private String pendingLocation;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected Class getLogicClazz() {
        return UserLogicI.class;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Uses getFragmentManager, the same manager that refreshList searches for the current
        // page's fragment.
        UsersPageAdapter mPageAdapter = new UsersPageAdapter(getFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        UserBean currentUser = null;
        String userid = DbHelper.getConfig(mContext, "userid");
        // An empty user id skips the database, so currentUser stays null and the config fallbacks
        // below are used.
        if (!TextUtils.isEmpty(userid)) {
            currentUser = DbHelper.getInstance(mContext).queryById(userid, UserBean.class);
        }
        // 头像
        String avatar = currentUser != null ? currentUser.getAvatar() : DbHelper.getConfig(mContext, "avatar");
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(avatar).into(mAvatar);
        }
        // 玫瑰数与连续登录天数
        String flowers = DbHelper.getConfig(mContext, "flowers");
        // A missing flowers value shows as 0; a non-numeric stored value would throw
        // NumberFormatException.
        updateFlowers(TextUtils.isEmpty(flowers) ? 0 : Integer.valueOf(flowers));
        String days = DbHelper.getConfig(mContext, "loginDays");
        if (!TextUtils.isEmpty(days)) {
            updateLoginDays(Integer.valueOf(days));
        }
        // 城市（配置 "location"，没有时用自己的居住地）
        String location = DbHelper.getConfig(mContext, "location");
        // The config value wins; residence is used only when config holds nothing and a user was
        // found.
        if (TextUtils.isEmpty(location) && currentUser != null) {
            location = currentUser.getResidence();
        }
        if (!TextUtils.isEmpty(location)) {
            showLocation(location);
        }
    }

    /**
     * "省-市" 显示市，直辖市（"省-"）显示省
     */
    private void showLocation(String location) {
        // For example, "Hebei-Baoding" gives two parts and shows Baoding. "Beijing-" gives only
        // ["Beijing"], because split drops trailing empty strings, so Beijing is shown.
        String[] parts = location.split("-");
        locationSwitcher.setText(parts.length > 1 && !TextUtils.isEmpty(parts[1]) ? parts[1] : parts[0]);
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        String auth = DbHelper.getAuthHeader(mContext);
        // Without an auth header no ad request is sent and the banner is left untouched.
        if (auth != null) {
            ((BaseLogicImpl) mPresenter).onGetHomeAdInfo(auth);
        }
    }

    @OnClick(R.id.rose_line)
    public void roseLayoutClick(View view) {
        // The rose row and the login-days label both lead to the same check-in request.
        checkIn();
    }

    @OnClick(R.id.tv_login_days)
    public void loginDaysClick(View view) {
        checkIn();
    }

    /**
     * 每日签到领玫瑰
     */
    private void checkIn() {
        String auth = DbHelper.getAuthHeader(mContext);
        if (auth != null) {
            ((BaseLogicImpl) mPresenter).onGetSendLogin(auth);
        }
    }

    @OnClick(R.id.tv_to_certification)
    public void certifyClick(View view) {
        UIHelper.startCustomActivity(mContext, CertificationActivity.class);
    }

    @OnClick(R.id.tv_to_hot)
    public void toHot(View view) {
        UIHelper.startCustomActivity(mContext, HotPayActivity.class);
    }

    @OnClick(R.id.tb_location)
    public void locationClick(View view) {
        UIHelper.showLocationPicker(mContext, new SimpleCallback() {
            // The picker's no-argument callback is empty; only the one carrying a location acts.
            @Override
            public void doCallback() {
            }

            @Override
            public void doCallback(String location) {
                String auth = DbHelper.getAuthHeader(mContext);
                String userid = DbHelper.getConfig(mContext, "userid");
                if (auth != null && userid != null) {
                    // Stored before the request so sucEditUser saves and shows the same value; a
                    // second pick before the reply overwrites it.
                    pendingLocation = location;
                    ((BaseLogicImpl) mPresenter).onUpdateLocation(auth, Long.valueOf(userid), location);
                }
            }
        });
    }

    /**
     * Treats edit success as the city change started in locationClick. It saves pendingLocation
     * under config key location, so onInitView shows it next time, then updates the label and
     * reloads the visible list.
     */
    @Override
    public void sucEditUser(JsonObject result) {
        // 城市已保存到服务器
        DbHelper.saveOrUpdateConfig(mContext, new ConfigBean("location", pendingLocation, 1));
        showLocation(pendingLocation);
        // The button argument is unused, so null is passed.
        refreshList(null);
    }

    @Override
    public void failEditUser() {
        UIHelper.showWarningMessage(mContext, "切换城市失败，请稍后再试");
    }

    @OnClick(R.id.fab_refresh)
    public void refreshList(FloatingActionButton btn) {
        // Looks up the tag that FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>". For example, tab 1 yields "android:switcher:<vp_container>:1". That
        // page must already be attached, or fragment is null.
        UserListFragment fragment = (UserListFragment) getFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + mViewPager.getCurrentItem());
        // Scrolls to the top before reloading so new results are seen from the first item.
        fragment.mRecyclerView.smoothScrollToPosition(0);
        fragment.onRefresh();
    }

    @OnClick(R.id.tb_home_search_icon)
    public void searchIconClick(View view) {
        UIHelper.startSearchActivity(mContext);
    }

    @OnClick(R.id.tb_home_search_text)
    public void searchTextClick(View view) {
        UIHelper.startSearchActivity(mContext);
    }

    @Override
    public void sucGetData(JsonObject result, int type) {
        super.sucGetData(result, type);
        // Type 6 carries a check-in result and 12 the home ads; other types do nothing here beyond
        // the superclass call.
        switch (type) {
            case 6:
                // 签到
                UIHelper.showCheckInResult(mContext, result);
                // Only a positive flowers_added animates; for example, 5 shows "+5" floating up,
                // and flowers_gain is posted for tag_flowers_gain_update subscribers.
                if (result.get("flowers_added").getAsInt() > 0) {
                    MainApp.RxBus.getBus().post("tag_flowers_gain_update", result.get("flowers_gain").getAsInt());
                    tvRosePlus.setText("+" + result.get("flowers_added").getAsInt());
                    ViewAnimatorHelper.floatUpAndFade(tvRosePlus);
                }
                break;
            case 12:
                // 首页广告 {"results": [{"image", "link"}, ...]}
                JsonArray ads = result.getAsJsonArray("results");
                List<String> urls = new ArrayList<>();
                // Only each entry's image URL is collected; an empty results array hides the
                // banner.
                for (int i = 0; i < ads.size(); i++) {
                    urls.add(ads.get(i).getAsJsonObject().get("image").getAsString());
                }
                adLayout.setImages(urls);
                adLayout.setVisibility(urls.size() > 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Receives tag_flowers_update events on the main thread and is also called directly from
     * onInitView.
     */
    @Subscribe(tags = {
            @Tag("tag_flowers_update")
    }, thread = EventThread.MAIN_THREAD)
    public void updateFlowers(Integer flowers) {
        mRoseCount.setText(String.valueOf(flowers));
    }

    @Subscribe(tags = {
            @Tag("tag_login_days_update")
    }, thread = EventThread.MAIN_THREAD)
    public void updateLoginDays(Integer days) {
        // home_login_days is a format string filled with the day count.
        loginDays.setText(getString(R.string.home_login_days, days));
    }

    @Subscribe(tags = {
            @Tag("tag_user_info_update")
    }, thread = EventThread.MAIN_THREAD)
    public void updateUserInfo(UserBean userBean) {
        // Receives the bean that UserEditActivity2 posts after saving; an empty avatar keeps the
        // current image.
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            Glide.with(mContext).load(userBean.getAvatar()).into(mAvatar);
        }
    }
}
