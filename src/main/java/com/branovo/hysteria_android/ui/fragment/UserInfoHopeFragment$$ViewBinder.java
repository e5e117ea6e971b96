/*
 * Binds a UserInfoHopeFragment to its layout. The criteria list, tag group and description box are
 * stored in mHopeList, mHope and mRqDescr, and next-button clicks reach next. unbind clears all
 * three fields but not the listener.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UserInfoHopeFragment$$ViewBinder<T extends UserInfoHopeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_hope, "field 'mHopeList'");
    target.mHopeList = finder.castView(view, R.id.rv_hope, "field 'mHopeList'");
    view = finder.findRequiredView(source, R.id.tg_hope, "field 'mHope'");
    target.mHope = finder.castView(view, R.id.tg_hope, "field 'mHope'");
    view = finder.findRequiredView(source, R.id.et_rq_descr, "field 'mRqDescr'");
    target.mRqDescr = finder.castView(view, R.id.et_rq_descr, "field 'mRqDescr'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // next declares a Button parameter, so the clicked view is cast to Button first; castParam
        // fails if that view is not a Button.
        target.next(finder.<Button>castParam(p0, "doClick", 0, "next", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHopeList = null;
    target.mHope = null;
    target.mRqDescr = null;
  }
}
