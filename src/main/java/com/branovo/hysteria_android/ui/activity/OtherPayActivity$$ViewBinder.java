/*
 * Connects OtherPayActivity's fields and handlers to views. bind finds the toolbar and assigns it
 * to mToolbar. It then puts a long-click listener on each of the three image views; each listener
 * forwards to the matching activity method and returns that method's result. unbind clears only
 * mToolbar and leaves the listeners attached.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class OtherPayActivity$$ViewBinder<T extends OtherPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when the view id is absent from the
    // layout.
    view = (View) finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.iv_wechat_qr, "method 'wechatLongClick'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(android.view.View p0) {
        return target.wechatLongClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_alipay_qr, "method 'alipayLongClick'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(android.view.View p0) {
        return target.alipayLongClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_daqinjia_kf, "method 'kfLongClick'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(android.view.View p0) {
        return target.kfLongClick(p0);
      }
    });
  }

  /**
   * Nulling the field releases the view reference held by the activity.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
