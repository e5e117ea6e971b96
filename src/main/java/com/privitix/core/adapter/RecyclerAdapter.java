/*
 * A RecyclerView adapter for lists with one row layout. onCreateViewHolder inflates the layout and
 * attaches click and long-click handlers once per holder, and onBindViewHolder hands the item at
 * each position to the subclass's convert. The item count is the size of the list given to the
 * constructor, held by reference, so changes to it appear once the caller notifies the adapter.
 */
package com.privitix.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一行布局的通用 RecyclerView Adapter：子类只需在 convert() 中填充一行.
 */

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    /**
     * Shared with the caller, not copied.
     */
    protected List<T> mDatas;
    private int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * 用 item 填充一行.
     */
    public abstract void convert(RecyclerViewHolder holder, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // Set once per holder rather than in onBindViewHolder; the final holder lets the listener
        // look up its current row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position is read at click time, because a holder is reused for other rows
                    // after creation.
                    int position = getPosition(holder);
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(holder);
                    // The listener's return value tells the view whether the long click was
                    // consumed; with no listener it is not.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * holder 对应的数据位置；外层列表有额外的头部时子类在这里减去.
     */
    protected int getPosition(RecyclerViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * item is passed as Object, so listeners cast it to the adapter's element type.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, Object item, int position);

        boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
    }
}
