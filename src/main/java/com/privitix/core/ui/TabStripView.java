/*
 * Lays out a bottom navigation bar and switches the fragments above it. The constructor stacks a
 * fragment container, a divider and a horizontal tab strip. Each addTab inflates one tab.
 * selectTab adds the chosen tab's fragment on first use under an index-based tag, shows it on
 * later visits, and hides the others in one transaction. mSelectedIndex is both the current tab
 * and, before the tabs exist, the tab to select once it is added, so onRestoreInstanceState must
 * run before addTab.
 */
package com.privitix.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovo.hysteria_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：上方是它自己创建的 Fragment 容器，下方是一排标签.
 * 每个标签对应一个 Fragment 类，第一次选中时创建，之后切换时显示/隐藏.
 * 所在的 Activity 须是 FragmentActivity，布局中本控件应铺满页面.
 */

public class TabStripView extends LinearLayout {

    private static final String KEY_SELECTED_INDEX = "tab_strip_selected_index";

    private static final String FRAGMENT_TAG_PREFIX = "tab_strip_fragment:";

    private final LinearLayout mStrip;

    private final List<Tab> mTabs = new ArrayList<>();

    private int mSelectedIndex;

    public TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.tsv_fragment_container);
        // Height 0 with weight 1 gives the container all the height left after the divider and
        // strip; the fixed id is where selectTab adds fragments.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.tab_strip_divider));
        // The divider is 1 pixel high, not 1dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mStrip = new LinearLayout(context);
        mStrip.setOrientation(HORIZONTAL);
        mStrip.setBackgroundColor(getResources().getColor(R.color.tab_strip_background));
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加一个标签；添加到之前选中（默认第一个、或恢复出来的）标签时就显示它的 Fragment.
     */
    public void addTab(Class<? extends Fragment> fragmentClass, TabParam param) {
        // This is the new tab's position, captured for its click listener.
        final int index = mTabs.size();
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_strip_view_item, mStrip, false);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != mSelectedIndex) {
                    selectTab(index);
                }
            }
        });
        mStrip.addView(tabView);
        mTabs.add(new Tab(fragmentClass, param, tabView));
        // With mSelectedIndex at 0, the first tab is selected as soon as it is added. With a
        // restored index of 2, tabs 0 and 1 are only drawn unselected, and adding tab 2 triggers
        // selectTab.
        if (index == mSelectedIndex) {
            selectTab(index);
        } else {
            updateTabView(index);
        }
    }

    /**
     * 标签上的未读数，0 时不显示.
     */
    public void setBadgeForTabAt(int index, int count) {
        TextView badge = (TextView) mTabs.get(index).view.findViewById(R.id.tab_strip_badge);
        badge.setText(String.valueOf(count));
        // The number is set even when hidden; zero and negative counts both hide the badge.
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECTED_INDEX, mSelectedIndex);
    }

    /**
     * 在 addTab 之前调用；savedInstanceState 为 null（首次创建）时选中第一个标签.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key reads as 0, so the first tab is chosen.
            mSelectedIndex = savedInstanceState.getInt(KEY_SELECTED_INDEX);
        }
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        // The view's context must be a FragmentActivity; any other context fails this cast.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            // 重建的 Activity 里 FragmentManager 已恢复了之前的 Fragment，按 tag 找回
            Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
            if (i == index) {
                if (fragment == null) {
                    fragment = Fragment.instantiate(getContext(), mTabs.get(i).fragmentClass.getName());
                    // Fragment.instantiate needs a public no-argument constructor. The tag prefix
                    // plus index lets a recreated activity find this fragment again instead of
                    // adding a copy.
                    transaction.add(R.id.tsv_fragment_container, fragment, FRAGMENT_TAG_PREFIX + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every tab is redrawn, so only the one at index looks selected.
            updateTabView(i);
        }
        // commit is asynchronous, so the fragment change happens on a later pass of the main loop.
        transaction.commit();
    }

    private void updateTabView(int index) {
        Tab tab = mTabs.get(index);
        boolean selected = index == mSelectedIndex;
        ImageView icon = (ImageView) tab.view.findViewById(R.id.tab_strip_icon);
        TextView title = (TextView) tab.view.findViewById(R.id.tab_strip_title);
        // The icon, title color and the view's selected state all follow index == mSelectedIndex;
        // the title text is set again each time too.
        icon.setImageResource(selected ? tab.param.selectedIconRes : tab.param.normalIconRes);
        title.setText(tab.param.title);
        title.setTextColor(getResources().getColor(selected ? R.color.tab_strip_text_selected : R.color.tab_strip_text_normal));
        tab.view.setSelected(selected);
    }

    /**
     * 标签的图标（未选中/选中）和文字.
     */
    public static class TabParam {
        private final int normalIconRes;
        private final int selectedIconRes;
        private final String title;

        public TabParam(int normalIconRes, int selectedIconRes, String title) {
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            this.title = title;
        }
    }

    private static class Tab {
        private final Class<? extends Fragment> fragmentClass;
        private final TabParam param;
        private final View view;

        private Tab(Class<? extends Fragment> fragmentClass, TabParam param, View view) {
            this.fragmentClass = fragmentClass;
            this.param = param;
            this.view = view;
        }
    }
}
