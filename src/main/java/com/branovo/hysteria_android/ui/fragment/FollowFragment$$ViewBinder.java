/*
 * Binds a FollowFragment's three views: the vp_follow_container pager, the tl_follows tab layout
 * and the common_toolbar toolbar. Each is looked up as required and cast into its matching field,
 * and unbind sets all three fields back to null so the fragment drops its references to released
 * views.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_follow_container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_follow_container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tl_follows, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_follows, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mToolbar = null;
  }
}
