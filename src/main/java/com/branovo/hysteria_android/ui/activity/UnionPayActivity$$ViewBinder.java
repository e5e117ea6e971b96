/*
 * Binds UnionPayActivity's remarks text and toolbar by resource id and routes clicks on the next
 * button to nextClick. unbind clears only the two fields, because the click listener is held by
 * the button view, not by the activity.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UnionPayActivity$$ViewBinder<T extends UnionPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.tv_remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'nextClick'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a double tap calls nextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.remarks = null;
    target.mToolbar = null;
  }
}
