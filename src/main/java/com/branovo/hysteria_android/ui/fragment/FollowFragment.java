/*
 * Shows follow lists as swipeable tabs. onInitView makes the toolbar the action bar, gives the
 * pager a FollowsPageAdapter and links the tab layout to the pager, so that tab selection and
 * swipes stay in sync. onResume and onPause mark the visible period with analytics page start and
 * end events that share one page name.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.adapter.FollowsPageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;

public class FollowFragment extends WrapperBaseFragment {

  @Bind(R.id.tl_follows)
  TabLayout mTabLayout;
  @Bind(R.id.vp_follow_container)
  ViewPager mViewPager;
  @Bind(R.id.common_toolbar)
  Toolbar   mToolbar;

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_follow_container;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    mToolbar.setTitle("关注");

    FollowsPageAdapter mPageAdapter = new FollowsPageAdapter(getFragmentManager());

    mViewPager.setAdapter(mPageAdapter);
    // Tabs are built from the pager's adapter, so the adapter has to be set before the tab layout
    // is linked.
    mTabLayout.setupWithViewPager(mViewPager);

  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("follow page");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("follow page");
  }
}
