/*
 * Binds ThirdPayActivity's header image and two text views by resource id. bind finds each view in
 * the given source and casts it to its field's type. unbind sets the same three fields back to
 * null so the activity stops holding them.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ThirdPayActivity$$ViewBinder<T extends ThirdPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.iv_third_pay_header, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.iv_third_pay_header, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.tv_third_pay_info, "field 'info'");
    target.info = finder.castView(view, R.id.tv_third_pay_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.tv_third_pay_hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.tv_third_pay_hint, "field 'hint'");
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.info = null;
    target.hint = null;
  }
}
