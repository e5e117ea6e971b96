/*
 * Wires the certification screen's views into a CertificationActivity. bind looks up each required
 * view by id, casts it into the matching target field, and routes debounced taps on the pay button
 * to payClick. unbind clears the three view fields.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class CertificationActivity$$ViewBinder<T extends CertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_price, "field 'fakePrice'");
    target.fakePrice = finder.castView(view, R.id.fake_price, "field 'fakePrice'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_price, "field 'btnPrice'");
    target.btnPrice = finder.castView(view, R.id.btn_price, "field 'btnPrice'");
    // The pay button only gets a listener and is not stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'payClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.fakePrice = null;
    target.mToolbar = null;
    target.btnPrice = null;
  }
}
