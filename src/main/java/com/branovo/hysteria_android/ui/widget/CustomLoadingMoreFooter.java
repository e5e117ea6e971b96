/*
 * Replaces the inherited footer children with a small progress bar and a padded text view, and
 * drives both from setState. The loading state shows the spinner and the loading text, the no-more
 * state shows only the text, and the complete state hides both. The constructor ends in
 * STATE_COMPLETE, so a new footer shows nothing until the list reports a load.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovo.hysteria_android.R;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;

/**
 * 列表底部：加载中显示小进度条和“正在加载...”，没有更多时显示“没有更多了”，加载完成后不占高度
 */
public class CustomLoadingMoreFooter extends LoadingMoreFooter {
    private ProgressBar progressBar;
    private TextView textView;

    public CustomLoadingMoreFooter(Context context) {
        super(context);
        // 父类自带的进度条和文字不再使用
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        // 12dp converted to pixels; at density 2.0 this gives 24 px on each side of the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);

        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.loading_more_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView);

        // Needed because the guard in setState skipped the call made during super(), so no state
        // had been applied yet.
        setState(STATE_COMPLETE);
    }

    @Override
    public void setState(int state) {
        // 父类构造时也会调用，那时自己的控件还没有创建
        if (textView == null) {
            return;
        }
        // Any other state value leaves both views as they were.
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading_more_loading);
                textView.setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(View.GONE);
                textView.setText(R.string.loading_more_nomore);
                textView.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                break;
        }
    }
}
