/*
 * Connects a HomeCasualFragment to its views. bind fills mTabLayout, mViewPager and mToolbar from
 * tl_users, vp_casual_container and common_toolbar, each required and cast to its field type. It
 * also puts a click listener on fab_refresh that casts the clicked view to FloatingActionButton
 * and calls refreshList. unbind clears the three view fields and leaves the listener attached.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class HomeCasualFragment$$ViewBinder<T extends HomeCasualFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_users, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_users, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_casual_container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_casual_container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.fab_refresh, "method 'refreshList'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // being handled, so quick repeated taps trigger a single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.refreshList(
          finder.<FloatingActionButton>castParam(p0, "doClick", 0, "refreshList", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mToolbar = null;
  }
}
