/*
 * Adds swipe-back by seeing every touch in dispatchTouchEvent before the views do. A gesture
 * counts only if it starts within 24dp of the left edge and then moves right past the touch slop.
 * From then on the content view follows the finger, and the rest of the gesture is kept from the
 * page.
 */
package com.privitix.core.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可侧滑返回的 Activity 基类：从屏幕左边缘向右滑动，页面跟随手指移动，
 * 松手时移动超过页面宽度的三分之一就关闭页面，否则复位.
 */

public abstract class BaseSwipeBackActivity extends BaseActivity {

    /** 左边缘的触发宽度（dp） */
    private static final int EDGE_SIZE_DP = 24;

    private float mDownX;
    /** 按下点在左边缘内 */
    private boolean mFromEdge;
    /** 正在侧滑 */
    private boolean mSwiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        // This is measured from the last down point; on ACTION_DOWN it is stale but not used.
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                // Converts dp to pixels: at density 3 the edge zone is 72px wide.
                mFromEdge = mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFromEdge && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    mSwiping = true;
                    // 侧滑开始后，页面内的控件不再接收这次触摸
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Clamped at 0 so that dragging back past the start point never shifts the
                    // page left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The width is divided as an int: at 1080px the page closes once dragged past
                    // 360px, while a CANCEL always snaps back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
