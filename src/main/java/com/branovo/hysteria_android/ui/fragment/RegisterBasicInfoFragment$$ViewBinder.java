/*
 * Binds a RegisterBasicInfoFragment to its layout, storing the list view in infoList and sending
 * next-button clicks to next. unbind nulls infoList only, so the button keeps its listener.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterBasicInfoFragment$$ViewBinder<T extends RegisterBasicInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_list_basic_info, "field 'infoList'");
        target.infoList = finder.castView(view, R.id.register_list_basic_info, "field 'infoList'");
        // The listener wraps the call so that rapid repeat taps on the button are dropped.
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
        target.infoList = null;
    }
}
