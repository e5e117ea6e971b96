/*
 * Connects a GridViewHolder's nested grid and title fields to the views with matching ids inside
 * the given source, and clears both again on unbind.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ListRecyclerAdapter$GridViewHolder$$ViewBinder<T extends ListRecyclerAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup fails with an error quoting the field description if the id is missing from
		// the row layout.
		view = finder.findRequiredView(source, R.id.character_grid, "field 'characterGrid'");
		target.characterGrid = finder.castView(view, R.id.character_grid, "field 'characterGrid'");
		view = finder.findRequiredView(source, R.id.grid_item_title, "field 'title'");
		target.title = finder.castView(view, R.id.grid_item_title, "field 'title'");
	}

	@Override public void unbind(T target) {
		target.characterGrid = null;
		target.title = null;
	}
}
