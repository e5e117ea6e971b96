/*
 * Binds register_toolbar and vp_register to RegisterActivity's mToolbar and mViewPager.
 * findRequiredView fails when either view is missing, and unbind clears both fields.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.register_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vp_register, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_register, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
