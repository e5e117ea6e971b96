/*
 * Fills the holder's characterButton from the view with id character_item_text, and clears it
 * again on unbind.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

public class GridRecyclerAdapter$GridReViewHolder$$ViewBinder<T extends GridRecyclerAdapter.GridReViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookup is required, so a layout missing this id fails binding rather than leaving the
        // field null.
        view = (View) finder.findRequiredView(source, R.id.character_item_text, "field 'characterButton'");
        target.characterButton = finder.castView(view, R.id.character_item_text, "field 'characterButton'");
    }

    @Override
    public void unbind(T target) {
        target.characterButton = null;
    }
}
