/*
 * Binds the person fragment's views. Each listed id is looked up as a required view in `source`,
 * cast, and assigned to the matching fragment field. The user header layout gets a debounced
 * listener that calls `headerClick`. `unbind` later clears the nine assigned fields so the
 * fragment stops holding those views.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing or wrongly typed view fails here, and the error carries the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.info_list, "field 'infoList'");
    target.infoList = finder.castView(view, R.id.info_list, "field 'infoList'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'userId'");
    target.userId = finder.castView(view, R.id.tv_user_id, "field 'userId'");
    view = finder.findRequiredView(source, R.id.tv_rose_count, "field 'roseCount'");
    target.roseCount = finder.castView(view, R.id.tv_rose_count, "field 'roseCount'");
    view = finder.findRequiredView(source, R.id.tv_hot_left_day, "field 'tvHotDaysLeft'");
    target.tvHotDaysLeft = finder.castView(view, R.id.tv_hot_left_day, "field 'tvHotDaysLeft'");
    view = finder.findRequiredView(source, R.id.tv_visited, "field 'visitedCount'");
    target.visitedCount = finder.castView(view, R.id.tv_visited, "field 'visitedCount'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'");
    target.ivVip = finder.castView(view, R.id.iv_vip, "field 'ivVip'");
    // The header layout is bound only for its click, matching `@OnClick` on `headerClick`. It has
    // no field, which is why it is absent from `unbind`.
    view = finder.findRequiredView(source, R.id.ll_user_header, "method 'headerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // `headerClick` takes a plain `View`, so the clicked view is passed through without a
        // `castParam` step.
        target.headerClick(
          p0
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.infoList = null;
    target.userName = null;
    target.userId = null;
    target.roseCount = null;
    target.tvHotDaysLeft = null;
    target.visitedCount = null;
    target.avatar = null;
    target.mToolbar = null;
    target.ivVip = null;
  }
}
