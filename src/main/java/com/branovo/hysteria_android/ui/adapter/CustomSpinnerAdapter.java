/*
 * Feeds a spinner with label/value pairs: each row shows the label of its SpinnerData, and callers
 * read the number through getItem(position).getValue().
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branovo.hysteria_android.R;

import java.util.List;

/**
 * Spinner的适配器：显示文字，选中后取对应的数值
 */
public class CustomSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpinnerData> mData;

    public CustomSpinnerAdapter(Context context, List<SpinnerData> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SpinnerData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused directly; item_custom_spinner must inflate to a TextView or
        // this cast fails.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_custom_spinner, parent, false);
        }
        textView.setText(mData.get(position).getLabel());
        return textView;
    }

    /**
     * Immutable pair of the text shown in a row and the int returned by getValue.
     */
    public static class SpinnerData {
        private String label;
        private int value;

        public SpinnerData(String label, int value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }
    }
}
