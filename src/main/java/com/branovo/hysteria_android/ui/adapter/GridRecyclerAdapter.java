/*
 * Shows a grid of text buttons that toggle a selected state. Labels sit in a list and selection
 * flags in a SparseArray keyed by position. Each bind copies the flag onto the button. A tap flips
 * the button's own state and reports the new value to the listener, but it does not write back
 * into the flag map.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovo.hysteria_android.R;

import java.util.ArrayList;
import java.util.Collections;

public class GridRecyclerAdapter extends RecyclerView.Adapter<GridRecyclerAdapter.GridReViewHolder> {
    private ArrayList<String> data;
    /**
     * Positions that were never set have no entry, and binding treats them as unselected.
     */
    private SparseArray<Boolean> checked;
    private Context context;
    private LayoutInflater inflater;
    private OnRecyclerViewItemCheckedListener listener;

    public interface OnRecyclerViewItemCheckedListener {
        void onItemChecked(View v, int position, boolean checked);
    }

    public GridRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        checked = new SparseArray<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every label and redraws the whole grid; the selection flags are kept as they were.
     */
    public void setData(String[] data) {
        this.data.clear();
        Collections.addAll(this.data, data);
        notifyDataSetChanged();
    }

    /**
     * The position must already exist in the list, since List.set does not grow it.
     */
    public void setData(int position, String data) {
        this.data.set(position, data);
        notifyItemChanged(position);
    }

    /**
     * No notify is sent, so the button changes only when the item is next bound.
     */
    public void setChecked(int position, boolean checked) {
        this.checked.put(position, checked);
    }

    /**
     * Sets flags for indexes 0 to length minus 1 and leaves higher indexes as they were; as with
     * setChecked, nothing redraws.
     */
    public void setCheckedAll(boolean[] checked) {
        for (int i = 0; i < checked.length; i++) {
            this.checked.put(i, checked[i]);
        }
    }

    public void setOnItemSelectedListener(OnRecyclerViewItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public GridReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.simple_grid_item_view, parent, false);
        return new GridReViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(GridReViewHolder holder, int position) {
        if (data != null) {
            holder.characterButton.setText(data.get(position));
            if (checked.get(position) != null && checked.get(position)) {
                holder.characterButton.setSelected(true);
            } else {
                holder.characterButton.setSelected(false);
            }
            // The click listener is created once per holder, so it reads this field to learn which
            // item it currently shows.
            holder.position = position;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class GridReViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.character_item_text)
        Button characterButton;

        int position;

        public GridReViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            characterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view toggles itself first and the listener receives the new state;
                    // setOnItemSelectedListener must have been called before any tap.
                    v.setSelected(!v.isSelected());
                    listener.onItemChecked(v, position, v.isSelected());
                }
            });
        }
    }
}
