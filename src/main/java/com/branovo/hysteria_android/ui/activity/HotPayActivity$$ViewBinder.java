/*
 * Binds the toolbar and price text of a HotPayActivity into its fields. It gives the certification
 * and pay buttons debounced listeners that pass the tapped view to onCertificationClick and onPay.
 * The buttons are not stored, so unbind only nulls mToolbar and tvPrice.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class HotPayActivity$$ViewBinder<T extends HotPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.btn_to_certification, "method 'onCertificationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCertificationClick(p0);
      }
    });
    // Both buttons must exist in the inflated layout, or findRequiredView fails during bind.
    view = finder.findRequiredView(source, R.id.btn_go_pay, "method 'onPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPay(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvPrice = null;
  }
}
