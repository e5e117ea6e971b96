/*
 * Binds the surname input to mXing and sends taps on the two salutation buttons to chooseMan and
 * chooseWoman. Each handler receives the tapped view, cast to Button through castParam. Debouncing
 * listeners drop rapid repeat taps.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UserinfoPrefindFragment$$ViewBinder<T extends UserinfoPrefindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_xing, "field 'mXing'");
    target.mXing = finder.castView(view, R.id.et_xing, "field 'mXing'");
    // These buttons are bound only for their clicks and get no field.
    view = finder.findRequiredView(source, R.id.btn_man, "method 'chooseMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseMan(finder.<Button>castParam(p0, "doClick", 0, "chooseMan", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_woman, "method 'chooseWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseWoman(finder.<Button>castParam(p0, "doClick", 0, "chooseWoman", 0));
      }
    });
  }

  /**
   * mXing is the only bound field; the button listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mXing = null;
  }
}
