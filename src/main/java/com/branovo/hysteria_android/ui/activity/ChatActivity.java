/*
 * Opens a conversation from the intent's data URI. The URI's title query parameter becomes the
 * toolbar title, the back icon calls onBackPressed, and the same URI is passed to the
 * ConversationFragment declared in activity_chat.
 */
package com.branovo.hysteria_android.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.presenter.ChatActivityLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 会话页：RongIM.startConversation 发出的 rong://<包名>/conversation/<类型>?targetId=..&title=.. 打开这里，
 * 标题是对方的名字，下面是 IMKit 的 ConversationFragment
 */
public class ChatActivity extends WrapperBaseActivity {

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    protected Class getLogicClazz() {
        return ChatActivityLogicI.class;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The intent must carry data, because the URI is used directly below. A URI with no title
        // parameter leaves the toolbar title null.
        Uri uri = getIntent().getData();
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle(uri.getQueryParameter("title"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation)).setUri(uri);
    }
}
