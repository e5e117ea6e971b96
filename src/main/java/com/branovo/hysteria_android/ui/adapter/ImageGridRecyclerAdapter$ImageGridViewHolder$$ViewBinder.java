/*
 * Fills the holder's imageView and deleteBtn from ids item_image and item_delete, and nulls both
 * on unbind.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class ImageGridRecyclerAdapter$ImageGridViewHolder$$ViewBinder <T extends ImageGridRecyclerAdapter.ImageGridViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing either id makes binding fail.
        view = (View) finder.findRequiredView(source, R.id.item_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.item_image, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.item_delete, "field 'deleteBtn'");
        target.deleteBtn = finder.castView(view, R.id.item_delete, "field 'deleteBtn'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.deleteBtn = null;
    }
}
