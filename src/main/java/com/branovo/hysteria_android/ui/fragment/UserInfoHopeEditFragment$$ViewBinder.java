/*
 * Binds and releases the fragment's list view for ButterKnife. bind looks up the required view
 * with id user_hope_info_list in the source, casts it to RecyclerView and stores it in
 * target.userHopeInfo. unbind sets that field back to null.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class UserInfoHopeEditFragment$$ViewBinder<T extends com.branovo.hysteria_android.ui.fragment.UserInfoHopeEditFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_hope_info_list, "field 'userHopeInfo'");
    target.userHopeInfo = (RecyclerView) finder.castView(view, R.id.user_hope_info_list, "field 'userHopeInfo'");
  }

  @Override public void unbind(T target) {
    target.userHopeInfo = null;
  }
}
