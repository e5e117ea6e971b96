/*
 * Connects a RegisterSpouseInfoFragment to its inflated layout through ButterKnife's ViewBinder
 * contract. bind looks up the list and the save button by id, casts them into the target's
 * package-visible fields, and hooks the button to saveClick. unbind clears both fields so the
 * fragment stops holding its view references.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class RegisterSpouseInfoFragment$$ViewBinder<T extends RegisterSpouseInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_list_spouse_info, "field 'infoList'");
        target.infoList = finder.castView(view, R.id.register_list_spouse_info, "field 'infoList'");
        // The description names both the field and the method, so if the view is missing, the
        // error says what depended on it.
        view = finder.findRequiredView(source, R.id.btn_save, "field 'saveButton' and method 'saveClick'");
        target.saveButton = finder.castView(view, R.id.btn_save, "field 'saveButton'");
        // DebouncingOnClickListener drops rapid repeat taps, so a burst of clicks reaches
        // saveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.infoList = null;
        target.saveButton = null;
    }
}
