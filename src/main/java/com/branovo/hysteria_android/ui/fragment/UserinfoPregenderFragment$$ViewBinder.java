/*
 * Sends taps on the two child-gender buttons to chooseGirl and chooseBoy through debouncing
 * listeners, passing the tapped view cast to Button. No views are stored in fields.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UserinfoPregenderFragment$$ViewBinder<T extends UserinfoPregenderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if either button id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_childgender_girl, "method 'chooseGirl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseGirl(finder.<Button>castParam(p0, "doClick", 0, "chooseGirl", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_childgender_boy, "method 'chooseBoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseBoy(finder.<Button>castParam(p0, "doClick", 0, "chooseBoy", 0));
      }
    });
  }

  /**
   * There is nothing to clear, since bind assigns no fields.
   */
  @Override public void unbind(T target) {
  }
}
