/*
 * Connects LoginActivity's annotated fields and handlers to the views of its layout. bind looks up
 * each required view by ID in the source, casts it into the matching field and attaches listeners
 * that forward clicks and text changes to the target's handler methods. unbind later nulls the
 * same fields. The quoted descriptions such as "field 'mToolbar'" only label the member in the
 * error ButterKnife raises when a required view is missing or has the wrong type.
 */
package com.branovo.hysteria_android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.branovo.hysteria_android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair runs in the same order as the fields are declared. The
   * local view is reused, so the listener code just below a lookup applies to that lookup's view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a fast double tap calls sendCode only once. castParam narrows the clicked View to Button
    // to match the handler's parameter type.
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'mGetCode' and method 'sendCode'");
    target.mGetCode = finder.castView(view, R.id.btn_getcode, "field 'mGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode(finder.<Button>castParam(p0, "doClick", 0, "sendCode", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone' and method 'phoneTextChanged'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards the text, so the target re-checks whether its submit button
      // should be enabled after every edit.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.phoneTextChanged(s);
      }

      // The other two TextWatcher callbacks are empty but must be declared to satisfy the
      // interface.
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mCode' and method 'codeTextChanged'");
    target.mCode = finder.castView(view, R.id.et_code, "field 'mCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.codeTextChanged(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_do, "field 'mDo' and method 'doVerifyCode'");
    target.mDo = finder.castView(view, R.id.btn_do, "field 'mDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doVerifyCode(finder.<Button>castParam(p0, "doClick", 0, "doVerifyCode", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.third_party_login_sep, "field 'myLoginSep'");
    target.myLoginSep = finder.castView(view, R.id.third_party_login_sep, "field 'myLoginSep'");
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'wxLoginBtn' and method 'weChatLoginClick'");
    target.wxLoginBtn = finder.castView(view, R.id.wechat_login, "field 'wxLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weChatLoginClick(finder.<CircularImageView>castParam(p0, "doClick", 0, "weChatLoginClick", 0));
      }
    });
    // The disclaimer view is bound only for its click and stored in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_disclaimer, "method 'disclaimerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.disclaimerClick(p0);
      }
    });
  }

  /**
   * Clears the seven field references so the target no longer holds its views; the listeners set
   * in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mGetCode = null;
    target.mPhone = null;
    target.mCode = null;
    target.mDo = null;
    target.myLoginSep = null;
    target.wxLoginBtn = null;
  }
}
