/*
 * Binds iv_drag_photo to DragPhotoActivity.photo and sends its clicks to photoClick through
 * DebouncingOnClickListener. That listener drops clicks that arrive in quick succession. unbind
 * clears only the field.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class DragPhotoActivity$$ViewBinder<T extends DragPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_drag_photo, "field 'photo' and method 'photoClick'");
    target.photo = finder.castView(view, R.id.iv_drag_photo, "field 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.photo = null;
  }
}
