/* Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served here): the calls this app makes. A
 * RecyclerView whose adapter is wrapped so that position 0 is a pull-to-refresh header and the last position
 * a load-more footer; the app's items sit at positions 1..n. Pulling the list down past the header's height
 * and letting go calls onRefresh(); scrolling to the last item calls onLoadMore() unless a load is running
 * or the list is in the no-more state. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A pull lengthens the header by a third of the finger's way. */
    private static final float DRAG_RATE = 3;

    private final RefreshHeader header;
    private View footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        footView = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** The header's spinner: -1 is the platform's spinner, other styles a small spinner. */
    public void setRefreshProgressStyle(int style) {
        header.setProgressStyle(style);
    }

    /** The footer's spinner, as for setRefreshProgressStyle. */
    public void setLoadingMoreProgressStyle(int style) {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setProgressStyle(style);
        }
    }

    /** The arrow drawn in the header while the list is pulled down. */
    public void setArrowImageView(int resId) {
        header.arrow.setImageResource(resId);
    }

    /** Replaces the load-more footer; a LoadingMoreFooter shows the loading / complete / no-more states. */
    public void addFootView(View view) {
        footView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Ends a pull-to-refresh: the header closes. */
    public void refreshComplete() {
        header.setState(RefreshHeader.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    /** Ends a load of more items. */
    public void loadMoreComplete() {
        isLoadingData = false;
        setFootState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Ends a load of more items and shows that there are no more: onLoadMore is not called again until reset(). */
    public void noMoreLoading() {
        setIsnomore(true);
    }

    public void setIsnomore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        setFootState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Leaves the no-more state, as after a refresh. */
    public void reset() {
        setIsnomore(false);
    }

    private void setFootState(int state) {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(state);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.detach();
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore
                || header.state == RefreshHeader.STATE_REFRESHING || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int count = wrapAdapter.getItemCount();
        // the last of the app's items is at count - 2, before the footer
        if (layoutManager instanceof LinearLayoutManager && count > 2
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 2) {
            isLoadingData = true;
            setFootState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // the header is attached only while the top of the list is shown
                if (pullRefreshEnabled && header.getParent() != null && header.state != RefreshHeader.STATE_REFRESHING) {
                    header.onMove(deltaY / DRAG_RATE);
                    if (header.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && header.getParent() != null && header.release() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A spinner: style -1 is the platform's default spinner, any other a small one. */
    static ProgressBar newProgressBar(Context context, int style) {
        return new ProgressBar(context, null, style == -1 ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleSmall);
    }

    /** Shows the app's adapter at positions 1..n between the header (0) and the footer (n + 1). Item notifications
     *  are passed on as they come: their callers give the list's positions, the header counted (a holder's layout
     *  position). */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void detach() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(header) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }

    /** The pull-to-refresh header: its visible height follows the pull; its content sits at its bottom. */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        final ImageView arrow;
        private final LinearLayout content;
        private final TextView status;
        private ProgressBar progressBar;
        private final int contentHeight;
        int state;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            contentHeight = (int) (60 * getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
            arrow = new ImageView(context);
            content.addView(arrow);
            progressBar = newProgressBar(context, -1);
            content.addView(progressBar);
            status = new TextView(context);
            status.setPadding(contentHeight / 4, 0, 0, 0);
            content.addView(status);
            setState(STATE_NORMAL);
        }

        void setProgressStyle(int style) {
            ProgressBar old = progressBar;
            progressBar = newProgressBar(getContext(), style);
            progressBar.setVisibility(old.getVisibility());
            int index = content.indexOfChild(old);
            content.removeView(old);
            content.addView(progressBar, index);
        }

        void setState(int state) {
            this.state = state;
            arrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            status.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "正在刷新...");
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /** On letting go: refreshes (and stays open at the content's height) if pulled far enough, else closes. */
        boolean release() {
            boolean refresh = state == STATE_RELEASE_TO_REFRESH;
            if (refresh) {
                setState(STATE_REFRESHING);
                setVisibleHeight(contentHeight);
            } else if (state != STATE_REFRESHING) {
                setVisibleHeight(0);
            }
            return refresh;
        }
    }
}
