/*
 * Attaches a RegisterLocationFragment to its layout. The residence text view is both stored in
 * mResidence and given a listener that calls selectResidence, so one lookup serves both uses.
 * Clicks on the next button go to next. unbind nulls mResidence only.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterLocationFragment$$ViewBinder<T extends RegisterLocationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, since this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.tv_register_residence, "field 'mResidence' and method 'selectResidence'");
        target.mResidence = finder.castView(view, R.id.tv_register_residence, "field 'mResidence'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectResidence(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mResidence = null;
    }
}
