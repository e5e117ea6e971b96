/*
 * Attaches debounced click listeners to the casual-visit and login buttons of an EntryActivity,
 * which call casualVisit or register. No view is stored on the target, so unbind has nothing to
 * clear.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class EntryActivity$$ViewBinder<T extends EntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_casual, "method 'casualVisit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the tapped view to the Button type that the handler's first parameter
        // declares.
        target.casualVisit(finder.<Button>castParam(p0, "doClick", 0, "casualVisit", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register(finder.<Button>castParam(p0, "doClick", 0, "register", 0));
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
