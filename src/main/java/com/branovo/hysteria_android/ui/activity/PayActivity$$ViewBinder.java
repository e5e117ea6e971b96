/*
 * Wires PayActivity's layout to its fields and click handlers: bind looks up each view by id in
 * the source, casts it to the field's type and assigns it. For the upload text, pay button and
 * repay button it also attaches a click listener that forwards to the matching activity method.
 * unbind later clears every field that bind set, so the two methods must change together when a
 * field is added or removed. The string passed with each lookup only names the field or method for
 * the error raised when a required view is absent.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * field null. The activity fields must not be private, since this class assigns them directly
   * from the same package.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_pay_list, "field 'payList'");
    target.payList = finder.castView(view, R.id.rv_pay_list, "field 'payList'");
    view = finder.findRequiredView(source, R.id.fake_price, "field 'fakePrice'");
    target.fakePrice = finder.castView(view, R.id.fake_price, "field 'fakePrice'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ns_pay_view, "field 'payView'");
    target.payView = finder.castView(view, R.id.ns_pay_view, "field 'payView'");
    view = finder.findRequiredView(source, R.id.ll_pay_success, "field 'paySuccess'");
    target.paySuccess = finder.castView(view, R.id.ll_pay_success, "field 'paySuccess'");
    view = finder.findRequiredView(source, R.id.ll_pay_fail, "field 'payFailed'");
    target.payFailed = finder.castView(view, R.id.ll_pay_fail, "field 'payFailed'");
    view = finder.findRequiredView(source, R.id.tv_to_upload, "field 'tvToUpload' and method 'toUploadClick'");
    target.tvToUpload = finder.castView(view, R.id.tv_to_upload, "field 'tvToUpload'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toUploadClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_counter, "field 'paySuccessTimeCounter'");
    target.paySuccessTimeCounter = finder.castView(view, R.id.tv_time_counter, "field 'paySuccessTimeCounter'");
    view = finder.findRequiredView(source, R.id.btn_go_pay, "field 'payBtn' and method 'payClick'");
    target.payBtn = finder.castView(view, R.id.btn_go_pay, "field 'payBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.payClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_repay, "field 'rePay' and method 'repayClick'");
    target.rePay = finder.castView(view, R.id.btn_repay, "field 'rePay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.repayClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_title, "field 'payTitle'");
    target.payTitle = finder.castView(view, R.id.tv_pay_title, "field 'payTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_subtitle, "field 'paySubTitle'");
    target.paySubTitle = finder.castView(view, R.id.tv_pay_subtitle, "field 'paySubTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_price_station, "field 'priceStation'");
    target.priceStation = finder.castView(view, R.id.tv_price_station, "field 'priceStation'");
  }

  /**
   * Nulls the same fourteen fields that bind set, so the activity keeps no view references after
   * unbinding; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.payList = null;
    target.fakePrice = null;
    target.mToolbar = null;
    target.payView = null;
    target.paySuccess = null;
    target.payFailed = null;
    target.tvToUpload = null;
    target.paySuccessTimeCounter = null;
    target.payBtn = null;
    target.rePay = null;
    target.payTitle = null;
    target.paySubTitle = null;
    target.price = null;
    target.priceStation = null;
  }
}
