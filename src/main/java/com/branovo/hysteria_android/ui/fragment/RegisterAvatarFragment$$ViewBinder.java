/*
 * Connects two buttons in the avatar step's layout to their handlers. bind finds each required
 * view by id and sets a DebouncingOnClickListener that forwards the clicked view to uploadClick or
 * skip on the target fragment.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterAvatarFragment$$ViewBinder<T extends RegisterAvatarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the handler in ButterKnife's error if the view is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.btn_register_avatar_upload, "method 'uploadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_avatar_skip, "method 'skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip(p0);
      }
    });
  }

  /**
   * Nothing to release, because no view fields are stored on the target.
   */
  @Override public void unbind(T target) {
  }
}
