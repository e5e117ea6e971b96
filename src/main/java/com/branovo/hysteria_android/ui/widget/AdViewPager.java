/*
 * A horizontally paged banner that shows one image per page and moves to the next page every six
 * seconds while attached to a window. The inner adapter builds one view per image up front and
 * hands the same view objects to the pager as pages come and go. A background Timer drives the
 * scrolling, and its task hops to the main thread to change the page. The pager's height is
 * remeasured from the current page whenever the selected page changes. Page taps are passed to an
 * optional OnPageClickListener along with the page index.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.ImageCacheHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewPager extends ViewPager {

    /**
     * A daemon timer, so it never keeps the process alive. stopAutoScroll sets it to null, and
     * onAttachedToWindow creates a new one.
     */
    private Timer autoScrollTimer;
    private AdAdapter adAdapter;
    private OnPageClickListener listener;

    public AdViewPager(Context context) {
        super(context);
        init();
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The adapter's click handler reads this field at click time, so it can be set before or after
     * the images. When it is null, taps are ignored.
     */
    public void setOnItemClickListener(OnPageClickListener listener) {
        this.listener = listener;

    }

    /**
     * The adapter rebuilds its whole page list, and the pager is then notified so it drops the old
     * pages and asks for the new ones.
     */
    public void setImages(int[] imagesResId) {
        adAdapter.setImages(imagesResId);
        adAdapter.notifyDataSetChanged();
    }

    public void setImages(List<String> imagesUrl) {
        adAdapter.setImages(imagesUrl);
        adAdapter.notifyDataSetChanged();
    }

    /**
     * 监听页面改变
     */
    private void initPageChangeListener() {
        // requestLayout on every page change makes onMeasure run again, so the pager's height
        // follows the newly shown page.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //  当页面切换的时候,重新请求一次高度,以达到自动适配的目的
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the current item's page view with an unbounded height, then fixes the pager's
        // height to exactly that page's measured height. With no such page, the incoming height
        // spec is used unchanged.
        View child = getCurrentItem() < adAdapter.getCount() ? adAdapter.views.get(getCurrentItem()) : null;
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both constructors end here. The null checks keep an existing timer or adapter from being
     * replaced, and the adapter is installed before any images are set.
     */
    private void init() {
        Log.d("ADVIEWPAGER", "INIT FUNCTION");
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer(true);
        }

        if (adAdapter == null) {
            adAdapter = new AdAdapter();
            setAdapter(adAdapter);
        }
        initPageChangeListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needed after a detach, because stopAutoScroll cancelled the previous timer and cleared
        // the field.
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer(true);
        }
        // Every attach schedules a new repeating task on the current timer.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    void startAutoScroll() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // With no pages, nothing is posted, so the modulo below never divides by zero.
                if (adAdapter.getCount() > 0)
                    new Handler(getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps back to the first page, e.g. with 3 pages, current item 2
                            // gives (2+1)%3 = 0.
                            setCurrentItem((getCurrentItem() + 1)
                                    % adAdapter.getCount());
                        }
                    });
            }
        };
        // First move after 6000 ms, then one every 6000 ms.
        autoScrollTimer.schedule(task, 6000, 6000);
    }

    void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            // a cancelled Timer cannot be reused, so a new one is created on the next attach
            autoScrollTimer = null;
        }
    }

    /**
     * ADAPTER
     */
    class AdAdapter extends PagerAdapter {
        /**
         * Page views are built once in setImages and kept here; instantiateItem and destroyItem
         * only add them to or remove them from the pager.
         */
        private ArrayList<View> views = new ArrayList<>();
        public void setImages(List<String> imagesUrl) {
            views.clear();
            for (int i = 0; i < imagesUrl.size(); i++) {
                // Inflated with no parent, since the pager adds each view itself in
                // instantiateItem.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.simple_image_layou,null,false);
                ImageView itemImage = (ImageView) item.findViewById(R.id.iv_image);
                // Glide loads whatever ImageCacheHelper returns for this URL into the page's image
                // view.
                Glide.with(getContext()).load(ImageCacheHelper.getInstance(getContext()).getAdImage(imagesUrl.get(i))).into(itemImage);
                views.add(item);
            }
        }

        public void setImages(int[] imagesResId) {
            views.clear();
            for (int i = 0; i < imagesResId.length; i++) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.simple_image_layou,null,false);
                ImageView imageView = (ImageView) item.findViewById(R.id.iv_image);
                imageView.setImageResource(imagesResId[i]);
                views.add(item);
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (position > views.size()) {
                return null;
            }
            // Adds the stored view for this position and sets a click listener that reports this
            // position to the current listener.
            container.addView(views.get(position));
            views.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // After setImages every old page view is gone, so the pager drops it and asks again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only taken out of the container and stays in the list, so it can be
            // added again when the page comes back.
            container.removeView((View) object);
        }

    }

    /**
     * Receives the tapped page view and its index in the image list.
     */
    public interface OnPageClickListener {
        void onItemClick(View v, int position);
    }

}
