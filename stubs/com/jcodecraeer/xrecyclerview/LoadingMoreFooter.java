/* Stand-in for XRecyclerView's LoadingMoreFooter (not served here): the list's last row, a spinner with
 * "正在加载..." while more items load, "没有更多了" when there are none, and nothing (no height) otherwise. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private ProgressBar progressBar;
    private final TextView text;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        progressBar = XRecyclerView.newProgressBar(context, -1);
        addView(progressBar);
        text = new TextView(context);
        text.setPadding(pad, pad, pad, pad);
        addView(text);
        setState(STATE_COMPLETE);
    }

    /** Replaces the spinner by one of the given style (see XRecyclerView.setLoadingMoreProgressStyle). */
    void setProgressStyle(int style) {
        ProgressBar old = progressBar;
        progressBar = XRecyclerView.newProgressBar(getContext(), style);
        progressBar.setVisibility(old.getVisibility());
        int index = indexOfChild(old);
        removeView(old);
        addView(progressBar, index);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(VISIBLE);
                text.setText("正在加载...");
                text.setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(GONE);
                text.setText("没有更多了");
                text.setVisibility(VISIBLE);
                break;
            default:
                progressBar.setVisibility(GONE);
                text.setVisibility(GONE);
                break;
        }
    }
}
