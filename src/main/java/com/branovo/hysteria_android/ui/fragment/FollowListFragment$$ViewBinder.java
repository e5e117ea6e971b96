/*
 * Binds the required rv_follows view of a FollowListFragment into mRecyclerView, cast to its
 * XRecyclerView type, and clears that field on unbind.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class FollowListFragment$$ViewBinder<T extends FollowListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_follows, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_follows, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
