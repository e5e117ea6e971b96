/*
 * Binds the view with id tsv_navigate_bar to MainCasualActivity's mNavigateBar and clears the
 * field on unbind; findRequiredView turns a missing view into an error instead of leaving a null
 * field.
 */
package com.branovo.hysteria_android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privitix.core.ui.TabStripView;
import com.branovo.hysteria_android.R;

public class MainCasualActivity$$ViewBinder<T extends MainCasualActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.tsv_navigate_bar, "field 'mNavigateBar'");
    target.mNavigateBar = (TabStripView) finder.castView(view, R.id.tsv_navigate_bar, "field 'mNavigateBar'");
  }

  @Override public void unbind(T target) {
    target.mNavigateBar = null;
  }
}
