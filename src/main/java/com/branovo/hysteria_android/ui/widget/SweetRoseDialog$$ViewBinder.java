/*
 * Connects SweetRoseDialog to the views of its inflated layout. bind looks up five required views
 * by id and stores them in the target's package-visible fields. It also attaches click handlers to
 * two more views, which forward to the dialog's closeDialog and checkRoseDetailClick. Each
 * description string names the field or method a view is meant for and appears in the error
 * findRequiredView raises when that view is missing. unbind clears only the five fields; the click
 * listeners stay on their views.
 */
package com.branovo.hysteria_android.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class SweetRoseDialog$$ViewBinder<T extends SweetRoseDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_rose_count, "field 'tvRoseCount'");
        // castView casts the found view to the field's type, TextView.
        target.tvRoseCount = finder.castView(view, R.id.tv_rose_count, "field 'tvRoseCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_day_count, "field 'tvDayCount'");
        target.tvDayCount = finder.castView(view, R.id.tv_day_count, "field 'tvDayCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_subleft_title, "field 'subLeftTitle'");
        target.subLeftTitle = finder.castView(view, R.id.tv_subleft_title, "field 'subLeftTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_subright_title, "field 'subRightTitle'");
        target.subRightTitle = finder.castView(view, R.id.tv_subright_title, "field 'subRightTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_left, "field 'leftTitle'");
        target.leftTitle = finder.castView(view, R.id.tv_title_left, "field 'leftTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
        // DebouncingOnClickListener drops clicks that follow too quickly, so a rapid double tap
        // reaches closeDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closeDialog(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_check_rose_detail, "method 'checkRoseDetailClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.checkRoseDetailClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvRoseCount = null;
        target.tvDayCount = null;
        target.subLeftTitle = null;
        target.subRightTitle = null;
        target.leftTitle = null;
    }
}
