/*
 * Binds the photo ViewPager of a GalleryActivity to its photoPager field and clears it on unbind.
 * No click handlers are attached here.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_photo_container, "field 'photoPager'");
    target.photoPager = finder.castView(view, R.id.vp_photo_container, "field 'photoPager'");
  }

  @Override public void unbind(T target) {
    target.photoPager = null;
  }
}
