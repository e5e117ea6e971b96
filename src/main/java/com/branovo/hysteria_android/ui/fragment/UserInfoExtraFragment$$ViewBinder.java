/*
 * Binds UserInfoExtraFragment to its inflated layout. bind looks up three required views and
 * stores them in the fragment, cast to their field types, and routes clicks on two buttons to next
 * and addImage. unbind later drops the stored view references.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.widget.TagGroup;

public class UserInfoExtraFragment$$ViewBinder<T extends UserInfoExtraFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView fails
    // the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.rv_images, "field 'mImageContainer'");
    target.mImageContainer = (RecyclerView) finder.castView(view, R.id.rv_images, "field 'mImageContainer'");
    view = finder.findRequiredView(source, R.id.tg_character, "field 'mCharacter'");
    target.mCharacter = (TagGroup) finder.castView(view, R.id.tg_character, "field 'mCharacter'");
    view = finder.findRequiredView(source, R.id.et_descr, "field 'mDescr'");
    target.mDescr = (EditText) finder.castView(view, R.id.et_descr, "field 'mDescr'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // next only once; castParam casts the clicked view to the handler's parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next((Button) finder.castParam(p0, "doClick", 0, "next", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.button_upload, "method 'addImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage((TextView) finder.castParam(p0, "doClick", 0, "addImage", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the click listeners stay attached to their views.
    target.mImageContainer = null;
    target.mCharacter = null;
    target.mDescr = null;
  }
}
