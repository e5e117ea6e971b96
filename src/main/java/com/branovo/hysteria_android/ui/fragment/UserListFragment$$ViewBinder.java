/*
 * Copies the views of the user list layout into the fragment's fields and sends taps on the reload
 * text to its handler, and unbind clears those fields again. findRequiredView fails when an id is
 * missing, and castView converts each view to the field's declared type.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UserListFragment$$ViewBinder<T extends UserListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_userlist, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_userlist, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.network_error_view, "field 'networkErrorView'");
    target.networkErrorView = view;
    // The reload view serves as both a field and a click source, so one lookup covers both. The
    // debouncing listener drops rapid repeat taps.
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'errorReload' and method 'errorReloadOnclick'");
    target.errorReload = finder.castView(view, R.id.tv_reload, "field 'errorReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.errorReloadOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.load_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.load_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.networkErrorView = null;
    target.errorReload = null;
    target.progressBar = null;
    target.noResult = null;
  }
}
