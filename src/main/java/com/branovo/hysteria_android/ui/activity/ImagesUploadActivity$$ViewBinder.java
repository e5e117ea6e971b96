/*
 * Connects the activity's title text, image grid and toolbar fields to views found by id in the
 * bound source, casting each one to the field's type. The quoted text passed with each lookup
 * names the field in the error raised when a required view is missing. unbind nulls the same three
 * fields so the activity no longer holds those views.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ImagesUploadActivity$$ViewBinder<T extends com.branovo.hysteria_android.ui.activity.ImagesUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_upload_title, "field 'title'");
    target.title = finder.castView(view, R.id.image_upload_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image_upload_grid, "field 'imagesView'");
    target.imagesView = finder.castView(view, R.id.image_upload_grid, "field 'imagesView'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.imagesView = null;
    target.mToolbar = null;
  }
}
