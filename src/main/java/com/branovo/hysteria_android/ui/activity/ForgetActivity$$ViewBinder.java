/*
 * Binds the password-reset screen's toolbar, its phone, password, repeat-password and code inputs,
 * and its two buttons into a ForgetActivity. Both buttons are stored in fields and given debounced
 * listeners that cast the tapped view to Button and call sendCode or doResetPassword. unbind nulls
 * all seven fields.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    // One found view serves both the field and the listener, which is why the description names a
    // field and a method.
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'mGetCode' and method 'sendCode'");
    target.mGetCode = finder.castView(view, R.id.btn_getcode, "field 'mGetCode'");
    // The debouncing listener drops repeat taps in quick succession, so one press yields one
    // sendCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode(finder.<Button>castParam(p0, "doClick", 0, "sendCode", 0));
      }
    });
    // Views are looked up in this order; a missing id makes findRequiredView fail before later
    // fields are assigned.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.et_repassword, "field 'mRePassword'");
    target.mRePassword = finder.castView(view, R.id.et_repassword, "field 'mRePassword'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.btn_do, "field 'mDo' and method 'doResetPassword'");
    target.mDo = finder.castView(view, R.id.btn_do, "field 'mDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doResetPassword(finder.<Button>castParam(p0, "doClick", 0, "doResetPassword", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mGetCode = null;
    target.mPhone = null;
    target.mPassword = null;
    target.mRePassword = null;
    target.mCode = null;
    target.mDo = null;
  }
}
