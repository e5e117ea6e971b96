/*
 * Connects UserDetailActivity's view fields and click handlers to the views of an inflated layout,
 * and releases the fields again. bind looks up each view by resource id, casts it to the field's
 * type and stores it on the target. For the chat, phone, send-rose and two edit views, bind also
 * installs a click listener that forwards to the matching method on the target. unbind clears the
 * same fields afterwards, so bind must run before any field is read, and unbind only once the
 * views are no longer needed.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

/**
 * The type parameter lets this binder serve UserDetailActivity or any subclass, because it only
 * touches members reachable through UserDetailActivity.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for views. The string in each call only names the field
   * or method for error messages. findRequiredView throws when an id is absent, so a layout
   * missing any of these ids fails here, and fields assigned before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.abl_appbar, "field 'mAppBarLayout'");
    // castView casts the found view to the field's declared type; a widget of another class at
    // that id fails with an exception naming the field.
    target.mAppBarLayout = finder.castView(view, R.id.abl_appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.ctl_collaspingToolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.ctl_collaspingToolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.aty_main_layout_head, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.aty_main_layout_head, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tb_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tb_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfo1'");
    target.mInfo1 = finder.castView(view, R.id.tv_info, "field 'mInfo1'");
    view = finder.findRequiredView(source, R.id.tv_occupation, "field 'mOccupation'");
    target.mOccupation = finder.castView(view, R.id.tv_occupation, "field 'mOccupation'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mId'");
    target.mId = finder.castView(view, R.id.tv_id, "field 'mId'");
    view = finder.findRequiredView(source, R.id.tv_income, "field 'mIncome'");
    target.mIncome = finder.castView(view, R.id.tv_income, "field 'mIncome'");
    view = finder.findRequiredView(source, R.id.tv_education, "field 'mEducation'");
    target.mEducation = finder.castView(view, R.id.tv_education, "field 'mEducation'");
    view = finder.findRequiredView(source, R.id.tv_residence, "field 'mResidence'");
    target.mResidence = finder.castView(view, R.id.tv_residence, "field 'mResidence'");
    view = finder.findRequiredView(source, R.id.tv_marriage, "field 'mMarriage'");
    target.mMarriage = finder.castView(view, R.id.tv_marriage, "field 'mMarriage'");
    view = finder.findRequiredView(source, R.id.tv_birthplace, "field 'mBirthplace'");
    target.mBirthplace = finder.castView(view, R.id.tv_birthplace, "field 'mBirthplace'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'mHouse'");
    target.mHouse = finder.castView(view, R.id.tv_house, "field 'mHouse'");
    view = finder.findRequiredView(source, R.id.tv_descr, "field 'mDescr'");
    target.mDescr = finder.castView(view, R.id.tv_descr, "field 'mDescr'");
    view = finder.findRequiredView(source, R.id.tg_character, "field 'mCharacters'");
    target.mCharacters = finder.castView(view, R.id.tg_character, "field 'mCharacters'");
    view = finder.findRequiredView(source, R.id.gv_images, "field 'mImages'");
    target.mImages = finder.castView(view, R.id.gv_images, "field 'mImages'");
    view = finder.findRequiredView(source, R.id.tv_rqage, "field 'mRqage'");
    target.mRqage = finder.castView(view, R.id.tv_rqage, "field 'mRqage'");
    view = finder.findRequiredView(source, R.id.tv_rqheight, "field 'mRqheight'");
    target.mRqheight = finder.castView(view, R.id.tv_rqheight, "field 'mRqheight'");
    view = finder.findRequiredView(source, R.id.tv_rqeducation, "field 'mRqeducation'");
    target.mRqeducation = finder.castView(view, R.id.tv_rqeducation, "field 'mRqeducation'");
    view = finder.findRequiredView(source, R.id.tv_rqincome, "field 'mRqincome'");
    target.mRqincome = finder.castView(view, R.id.tv_rqincome, "field 'mRqincome'");
    view = finder.findRequiredView(source, R.id.tv_rqbirthplace, "field 'mRqbirthplace'");
    target.mRqbirthplace = finder.castView(view, R.id.tv_rqbirthplace, "field 'mRqbirthplace'");
    view = finder.findRequiredView(source, R.id.tv_rqhouse, "field 'mRqhouse'");
    target.mRqhouse = finder.castView(view, R.id.tv_rqhouse, "field 'mRqhouse'");
    view = finder.findRequiredView(source, R.id.tv_rqmarriage, "field 'mRqmarriage'");
    target.mRqmarriage = finder.castView(view, R.id.tv_rqmarriage, "field 'mRqmarriage'");
    view = finder.findRequiredView(source, R.id.tg_requirements, "field 'mRequirements'");
    target.mRequirements = finder.castView(view, R.id.tg_requirements, "field 'mRequirements'");
    view = finder.findRequiredView(source, R.id.tv_rqdescr, "field 'mRqDescr'");
    target.mRqDescr = finder.castView(view, R.id.tv_rqdescr, "field 'mRqDescr'");
    view = finder.findRequiredView(source, R.id.iv_certification, "field 'authSign'");
    target.authSign = finder.castView(view, R.id.iv_certification, "field 'authSign'");
    // This view is both stored and given a listener, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'chatButton' and method 'chatClick'");
    target.chatButton = finder.castView(view, R.id.btn_chat, "field 'chatButton'");
    // A tap that arrives before the main thread re-enables debounced clicks after the previous one
    // is dropped, so a fast double tap calls chatClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, passed on unchanged.
        target.chatClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_check, "field 'phoneBtn' and method 'phoneClick'");
    target.phoneBtn = finder.castView(view, R.id.tv_phone_check, "field 'phoneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phoneClick(p0);
      }
    });
    // giftView, userDetailEdit and tvRosePlus are plain field bindings with no listener.
    view = finder.findRequiredView(source, R.id.gift_view, "field 'giftView'");
    target.giftView = finder.castView(view, R.id.gift_view, "field 'giftView'");
    view = finder.findRequiredView(source, R.id.user_detail_edit_group, "field 'userDetailEdit'");
    target.userDetailEdit = finder.castView(view, R.id.user_detail_edit_group, "field 'userDetailEdit'");
    view = finder.findRequiredView(source, R.id.tv_rose_plus, "field 'tvRosePlus'");
    target.tvRosePlus = finder.castView(view, R.id.tv_rose_plus, "field 'tvRosePlus'");
    view = finder.findRequiredView(source, R.id.tv_send_rose, "field 'sendRoseView' and method 'sendRoseClick'");
    target.sendRoseView = finder.castView(view, R.id.tv_send_rose, "field 'sendRoseView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendRoseClick(p0);
      }
    });
    // Only a listener is attached here; no field keeps this view, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.user_detail_edit_image, "method 'userDetailEditIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userDetailEditIconClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_detail_edit_text, "method 'userDetailEditTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userDetailEditTextClick(p0);
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null so the activity no longer holds the views; the
   * listeners installed in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mHeaderLayout = null;
    target.mToolbar = null;
    target.mAvatar = null;
    target.mInfo1 = null;
    target.mOccupation = null;
    target.mId = null;
    target.mIncome = null;
    target.mEducation = null;
    target.mResidence = null;
    target.mMarriage = null;
    target.mBirthplace = null;
    target.mHouse = null;
    target.mDescr = null;
    target.mCharacters = null;
    target.mImages = null;
    target.mRqage = null;
    target.mRqheight = null;
    target.mRqeducation = null;
    target.mRqincome = null;
    target.mRqbirthplace = null;
    target.mRqhouse = null;
    target.mRqmarriage = null;
    target.mRequirements = null;
    target.mRqDescr = null;
    target.authSign = null;
    target.chatButton = null;
    target.phoneBtn = null;
    target.giftView = null;
    target.userDetailEdit = null;
    target.tvRosePlus = null;
    target.sendRoseView = null;
  }
}
