/*
 * Connects a RegisterAlterInfo2Fragment to its layout. The description text box goes into mDescr,
 * and clicks on the next button call next. unbind clears mDescr only, leaving the click listener
 * on the button.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterAlterInfo2Fragment$$ViewBinder<T extends RegisterAlterInfo2Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id.
        view = finder.findRequiredView(source, R.id.et_descr, "field 'mDescr'");
        target.mDescr = finder.castView(view, R.id.et_descr, "field 'mDescr'");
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
        target.mDescr = null;
    }
}
