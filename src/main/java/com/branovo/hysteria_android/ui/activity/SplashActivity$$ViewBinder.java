/*
 * Connects the splash screen's logo, guide-page ViewPager and page-dot container to the activity's
 * fields, with each view fetched as required and then cast to the field's type. unbind sets the
 * three fields back to null.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the target field and is passed to both the lookup and the
        // cast.
        view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'mlogo'");
        target.mlogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'mlogo'");
        view = (View) finder.findRequiredView(source, R.id.welcome_page_container, "field 'mContainer'");
        target.mContainer = (ViewPager) finder.castView(view, R.id.welcome_page_container, "field 'mContainer'");
        view = (View) finder.findRequiredView(source, R.id.page_dots, "field 'pageDotsLayout'");
        target.pageDotsLayout = (LinearLayout) finder.castView(view, R.id.page_dots, "field 'pageDotsLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mlogo = null;
        target.mContainer = null;
        target.pageDotsLayout = null;
    }
}
