/*
 * Binds UserEditActivity2's toolbar, tab layout and view pager by id, throwing if an id is missing
 * or holds another widget type. unbind clears those three fields again.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class UserEditActivity2$$ViewBinder<T extends UserEditActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tl_user_edit, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_user_edit, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_user_edit, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_user_edit, "field 'mViewPager'");
  }

  /**
   * Nulls the fields so the activity drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
