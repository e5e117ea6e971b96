/*
 * Connects the views of the basic user-info form to a UserInfoBasicFragment and releases them
 * later. bind finds each view by its id in source, casts it to the matching field's type and
 * stores it on the target. For six clickable views, bind also attaches a listener that passes the
 * click on to one of the fragment's handler methods. unbind then clears the stored fields. bind
 * has to run after the layout is inflated, because every lookup is required.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UserInfoBasicFragment$$ViewBinder<T extends UserInfoBasicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a missing id stops binding with an error that
   * quotes the descriptive string. The single view variable is reused for every id, so each
   * setOnClickListener applies to the view fetched just before it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_age, "field 'mAge'");
    target.mAge = finder.castView(view, R.id.et_age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'mBirthday' and method 'selectDate'");
    target.mBirthday = finder.castView(view, R.id.et_birthday, "field 'mBirthday'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls selectDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type, EditText here. The
        // strings name the listener and the handler method for the error raised if the cast fails.
        target.selectDate(finder.<EditText>castParam(p0, "doClick", 0, "selectDate", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.et_height, "field 'mHeight'");
    target.mHeight = finder.castView(view, R.id.et_height, "field 'mHeight'");
    view = finder.findRequiredView(source, R.id.sp_marriage, "field 'mMarriage'");
    target.mMarriage = finder.castView(view, R.id.sp_marriage, "field 'mMarriage'");
    view = finder.findRequiredView(source, R.id.et_occupation, "field 'mOccupation'");
    target.mOccupation = finder.castView(view, R.id.et_occupation, "field 'mOccupation'");
    view = finder.findRequiredView(source, R.id.et_birthplace, "field 'mBirthplace' and method 'selectBirthplace'");
    target.mBirthplace = finder.castView(view, R.id.et_birthplace, "field 'mBirthplace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthplace(finder.<EditText>castParam(p0, "doClick", 0, "selectBirthplace", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.et_residence, "field 'mResidence' and method 'selectResidence'");
    target.mResidence = finder.castView(view, R.id.et_residence, "field 'mResidence'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectResidence(finder.<EditText>castParam(p0, "doClick", 0, "selectResidence", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.sp_house, "field 'mHouse'");
    target.mHouse = finder.castView(view, R.id.sp_house, "field 'mHouse'");
    view = finder.findRequiredView(source, R.id.sp_education, "field 'mEducation'");
    target.mEducation = finder.castView(view, R.id.sp_education, "field 'mEducation'");
    view = finder.findRequiredView(source, R.id.et_income, "field 'mIncome'");
    target.mIncome = finder.castView(view, R.id.et_income, "field 'mIncome'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'mAvatar' and method 'previewAvatar'");
    target.mAvatar = finder.castView(view, R.id.civ_avatar, "field 'mAvatar'");
    // The avatar image is both stored as a field and made clickable, so tapping it opens the
    // preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewAvatar(finder.<ImageView>castParam(p0, "doClick", 0, "previewAvatar", 0));
      }
    });
    // The next button and the upload-avatar label have no field on the fragment, so they only get
    // a click listener.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(finder.<Button>castParam(p0, "doClick", 0, "next", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_uploadAvatar, "method 'setAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar(finder.<TextView>castParam(p0, "doClick", 0, "setAvatar", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the eleven field references are cleared. The click listeners set in bind stay on their
    // views and still hold target.
    target.mAge = null;
    target.mBirthday = null;
    target.mHeight = null;
    target.mMarriage = null;
    target.mOccupation = null;
    target.mBirthplace = null;
    target.mResidence = null;
    target.mHouse = null;
    target.mEducation = null;
    target.mIncome = null;
    target.mAvatar = null;
  }
}
