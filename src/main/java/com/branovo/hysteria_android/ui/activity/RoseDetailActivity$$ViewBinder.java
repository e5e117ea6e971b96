/*
 * Connects RoseDetailActivity to its layout. bind finds the required toolbar and casts it into
 * mToolbar, then gives the "more rose" button a debounced listener that passes the clicked view to
 * moreRoseClick. unbind clears only mToolbar.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RoseDetailActivity$$ViewBinder<T extends RoseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    // The button is found only to attach its listener, so no field holds it and unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.btn_more_rose, "method 'moreRoseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moreRoseClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
