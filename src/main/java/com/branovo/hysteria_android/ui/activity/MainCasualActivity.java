/*
 * Shows a lighter three-tab home screen in which only the home tab has content, while the chat and
 * follow tabs open EmptyFragment. Unlike MainActivity it starts no chat connection, network
 * tracking or remote loading; it only builds the tab strip and keeps its state across recreation.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Context;
import android.os.Bundle;

import butterknife.Bind;

import com.privitix.core.ui.TabStripView;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.fragment.EmptyFragment;
import com.branovo.hysteria_android.ui.fragment.HomeCasualFragment;

public class MainCasualActivity extends WrapperBaseActivity {

    @Bind(R.id.tsv_navigate_bar)
    TabStripView mNavigateBar;

    private Context mContext;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_casual;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mContext = this;
        // Restores the strip's state that onSaveInstanceState writes.
        mNavigateBar.onRestoreInstanceState(savedInstanceState);
        // 首页
        mNavigateBar.addTab(
                HomeCasualFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_home_red_50_24dp,
                        R.drawable.ic_home_red_500_36dp, "主页")
        );
        // The icons and labels match MainActivity's chat and follow tabs, but both of these tabs
        // open EmptyFragment.
        mNavigateBar.addTab(
                EmptyFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_chat_red_50_24dp,
                        R.drawable.ic_chat_red_500_36dp, "聊聊"));
        mNavigateBar.addTab(
                EmptyFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_favorite_red_50_24dp,
                        R.drawable.ic_favorite_red_500_36dp, "关注"));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNavigateBar.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back moves the task to the background instead of finishing this screen.
        moveTaskToBack(true);
    }
}
