/*
 * Connects the search screen's toolbar, id input field and condition list to the matching fields
 * of the activity, and sends clicks on the search button to searchClick through a debouncing
 * listener. bind has to run before the activity touches these fields, and unbind sets all three
 * back to null.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is fetched as a required view and then cast to the field's type, with the
        // field name given as the description.
        view = (View) finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.et_id, "field 'mId'");
        target.mId = (EditText) finder.castView(view, R.id.et_id, "field 'mId'");
        view = (View) finder.findRequiredView(source, R.id.search_condition, "field 'list_condition'");
        target.list_condition = (RecyclerView) finder.castView(view, R.id.search_condition, "field 'list_condition'");
        // The search button is not kept in a field; only its click listener holds a reference to
        // the target.
        view = (View) finder.findRequiredView(source, R.id.btn_search, "method 'searchClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mId = null;
        target.list_condition = null;
    }
}
