/*
 * Connects the views of PreferenceActivity's layout to that activity. bind looks up each required
 * view by id in source, casts the ones that back a field into the target's mToolbar, mLogout and
 * mVersionName, and attaches debounced click listeners that call logout, checkUpdate and
 * show_legal on the target. unbind later clears those three fields. The fields are only usable
 * after bind has run.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class PreferenceActivity$$ViewBinder<T extends PreferenceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    // The logout row has one lookup that serves two purposes: it fills mLogout and it receives the
    // click listener.
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'mLogout' and method 'logout'");
    target.mLogout = finder.castView(view, R.id.rl_logout, "field 'mLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.tv_version, "field 'mVersionName'");
    // The update row and the legal row are looked up only to attach click handlers. No field holds
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_legal, "method 'show_legal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show_legal();
      }
    });
  }

  /**
   * unbind only nulls the bound fields. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLogout = null;
    target.mVersionName = null;
  }
}
