/*
 * Binds a RegisterSpouseCharacter to its layout: the grid view goes into characterGrid, and clicks
 * on the save button call saveClick. unbind clears characterGrid but leaves the save button's
 * listener in place.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterSpouseCharacter$$ViewBinder<T extends RegisterSpouseCharacter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The grid must exist in the layout or binding fails.
        view = finder.findRequiredView(source, R.id.register_grid_spouse_character, "field 'characterGrid'");
        target.characterGrid = finder.castView(view, R.id.register_grid_spouse_character, "field 'characterGrid'");
        view = finder.findRequiredView(source, R.id.btn_save, "method 'saveClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.characterGrid = null;
    }
}
