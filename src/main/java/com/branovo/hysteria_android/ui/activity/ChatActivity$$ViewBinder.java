/*
 * ButterKnife binder that finds common_toolbar in the source and stores it in
 * ChatActivity.mToolbar. findRequiredView fails when the view is absent, and unbind clears the
 * field.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
