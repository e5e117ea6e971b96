/*
 * Connects RegisterTargetFragment's two gender buttons to its click handlers through ButterKnife,
 * each wrapped in a debouncing listener. The boy button calls lookForBoyClick and the girl button
 * calls lookForGirl. No fields are bound, so unbind has nothing to clear.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterTargetFragment$$ViewBinder<T extends RegisterTargetFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names the handler, so a missing button produces an error that says which
        // method lost its view.
        view = finder.findRequiredView(source, R.id.btn_childgender_boy, "method 'lookForBoyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lookForBoyClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_childgender_girl, "method 'lookForGirl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lookForGirl(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
