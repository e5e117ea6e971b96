/*
 * Binds LegalActivity's toolbar and web view fields to the views with those ids. The quoted field
 * name appears in the error raised if either view is missing.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class LegalActivity$$ViewBinder<T extends com.branovo.hysteria_android.ui.activity.LegalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.wbv_legal, "field 'webView'");
    target.webView = finder.castView(view, R.id.wbv_legal, "field 'webView'");
  }

  /**
   * Releases the binding; afterwards both fields are null and the activity no longer holds the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.webView = null;
  }
}
