/*
 * Wires an EmptyFragment to its views. bind stores the required common_toolbar view in mToolbar
 * and puts a click listener on btn_login that casts the clicked view to Button and calls
 * startLogin. unbind clears only mToolbar, so the listener stays attached to the button.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class EmptyFragment$$ViewBinder<T extends EmptyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'startLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startLogin(
          finder.<Button>castParam(p0, "doClick", 0, "startLogin", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
