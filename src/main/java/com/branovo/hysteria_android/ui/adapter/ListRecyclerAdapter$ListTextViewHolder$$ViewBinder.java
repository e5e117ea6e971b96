/*
 * Binds the title and value text views of a ListTextViewHolder, which serves both the normal and
 * small text row layouts, and nulls them on unbind.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ListRecyclerAdapter$ListTextViewHolder$$ViewBinder<T extends ListRecyclerAdapter.ListTextViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Both text layouts must define these two ids, since one binder serves both.
		view = finder.findRequiredView(source, R.id.basic_info_item_title, "field 'infoName'");
		target.infoName = finder.castView(view, R.id.basic_info_item_title, "field 'infoName'");
		view = finder.findRequiredView(source, R.id.basic_info_text_uf, "field 'unfill'");
		target.unfill = finder.castView(view, R.id.basic_info_text_uf, "field 'unfill'");
	}

	@Override public void unbind(T target) {
		target.infoName = null;
		target.unfill = null;
	}
}
