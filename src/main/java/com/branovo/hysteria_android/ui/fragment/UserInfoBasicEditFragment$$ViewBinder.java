/*
 * Binds the RecyclerView with id user_info_list to UserInfoBasicEditFragment's listView field
 * through ButterKnife. Binding fails if the layout lacks that view. unbind sets the field to null
 * so the fragment no longer holds the view.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class UserInfoBasicEditFragment$$ViewBinder<T extends UserInfoBasicEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_info_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.user_info_list, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
