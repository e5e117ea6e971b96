/*
 * Binds the home fragment's views. Each listed id is looked up in `source`, cast, and stored in
 * the matching field of the target fragment. Debounced click listeners forward taps to the
 * fragment's handler methods. `bind` must run before the fragment reads any of these fields, and
 * `unbind` later clears the same fields. Every lookup is required, so a layout missing any listed
 * id fails during `bind` and not on first use.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

/**
 * The type bound lets one binder serve `HomeFragment` or any subclass, because it only touches
 * fields and methods that `HomeFragment` declares.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is missing or the view
    // has the wrong type for the field.
    view = finder.findRequiredView(source, R.id.tl_users, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_users, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_rose_count, "field 'mRoseCount'");
    target.mRoseCount = finder.castView(view, R.id.tv_rose_count, "field 'mRoseCount'");
    // One view backs both a field and a click handler, so the description names both and a failure
    // points at either.
    view = finder.findRequiredView(source, R.id.rose_line, "field 'roseLayout' and method 'roseLayoutClick'");
    target.roseLayout = finder.castView(view, R.id.rose_line, "field 'roseLayout'");
    // `DebouncingOnClickListener` drops repeat taps that arrive before it re-enables itself, so a
    // quick double tap calls `roseLayoutClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roseLayoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_days, "field 'loginDays' and method 'loginDaysClick'");
    target.loginDays = finder.castView(view, R.id.tv_login_days, "field 'loginDays'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginDaysClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_certification, "field 'toCertification' and method 'certifyClick'");
    target.toCertification = finder.castView(view, R.id.tv_to_certification, "field 'toCertification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.certifyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_hot, "field 'toHot' and method 'toHot'");
    target.toHot = finder.castView(view, R.id.tv_to_hot, "field 'toHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHot(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tb_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.abl_appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.abl_appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.ctl_collaspingToolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.ctl_collaspingToolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.aty_main_layout_head, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.aty_main_layout_head, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tb_location, "field 'locationSwitcher' and method 'locationClick'");
    target.locationSwitcher = finder.castView(view, R.id.tb_location, "field 'locationSwitcher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rose_plus, "field 'tvRosePlus'");
    target.tvRosePlus = finder.castView(view, R.id.tv_rose_plus, "field 'tvRosePlus'");
    view = finder.findRequiredView(source, R.id.banner, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.banner, "field 'adLayout'");
    // The refresh button has a click binding but no field, so `unbind` has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.fab_refresh, "method 'refreshList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // `castParam` casts the clicked view to `FloatingActionButton` because `refreshList`
        // declares that parameter type. The names and zero indexes identify `doClick` argument 0
        // and `refreshList` parameter 0 in the error raised on a mismatch.
        target.refreshList(
          finder.<FloatingActionButton>castParam(p0, "doClick", 0, "refreshList", 0)
        );
      }
    });
    // The two search views, like the refresh button, are bound for their clicks only.
    view = finder.findRequiredView(source, R.id.tb_home_search_icon, "method 'searchIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchIconClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_home_search_text, "method 'searchTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTextClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAvatar = null;
    target.mRoseCount = null;
    target.roseLayout = null;
    target.loginDays = null;
    target.toCertification = null;
    target.toHot = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mHeaderLayout = null;
    target.locationSwitcher = null;
    target.tvRosePlus = null;
    target.adLayout = null;
  }
}
