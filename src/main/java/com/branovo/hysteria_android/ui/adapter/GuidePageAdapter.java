/*
 * Shows fixed guide pages that are inflated once in the constructor and kept. The same View
 * objects are added to and removed from the pager as it scrolls.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovo.hysteria_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页有“开始”按钮
 */
public class GuidePageAdapter extends PagerAdapter {
    /**
     * Array order is the swipe order; the last entry becomes the page getLoginView returns.
     */
    private static final int[] PAGE_LAYOUTS = {R.layout.guide_page_1, R.layout.guide_page_2, R.layout.guide_page_3};

    private List<View> pages = new ArrayList<>();

    public GuidePageAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layout : PAGE_LAYOUTS) {
            pages.add(inflater.inflate(layout, null));
        }
    }

    /**
     * @return 最后一页，含按钮R.id.btn_start
     */
    public View getLoginView() {
        // Index size minus one, which is 2 with the three layouts above.
        return pages.get(pages.size() - 1);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A View may have only one parent, so the page must be removed here before instantiateItem
        // can add it again.
        container.removeView((View) object);
    }
}
