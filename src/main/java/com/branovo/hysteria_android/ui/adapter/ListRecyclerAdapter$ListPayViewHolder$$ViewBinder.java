/*
 * Wires a ListPayViewHolder's logo, name, hint and checkbox fields from the pay row view by id,
 * and releases all four on unbind.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ListRecyclerAdapter$ListPayViewHolder$$ViewBinder<T extends ListRecyclerAdapter.ListPayViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_pay_logo, "field 'payLogo'");
		target.payLogo = finder.castView(view, R.id.iv_pay_logo, "field 'payLogo'");
		view = finder.findRequiredView(source, R.id.tv_pay_name, "field 'payName'");
		target.payName = finder.castView(view, R.id.tv_pay_name, "field 'payName'");
		view = finder.findRequiredView(source, R.id.tv_pay_hint, "field 'payHint'");
		target.payHint = finder.castView(view, R.id.tv_pay_hint, "field 'payHint'");
		// The checkbox is bound like the other views; ListPayViewHolder makes it non-clickable
		// only after ButterKnife.bind has returned.
		view = finder.findRequiredView(source, R.id.cb_pay_confirm, "field 'payCheckBox'");
		target.payCheckBox = finder.castView(view, R.id.cb_pay_confirm, "field 'payCheckBox'");
	}

	@Override public void unbind(T target) {
		target.payLogo = null;
		target.payName = null;
		target.payHint = null;
		target.payCheckBox = null;
	}
}
