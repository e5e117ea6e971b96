/*
 * Shows the chat list screen. Once the base fragment has the fragment_chat_list layout, onInitView
 * makes the toolbar the activity's action bar and places the IM kit's conversation list in the
 * conversationlist container. onResume and onPause send analytics page start and end events under
 * the same page name, so the two strings must stay equal.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ChatListFragment extends WrapperBaseFragment {

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    private Conversation.ConversationType[] mConversationsTypes = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle("聊聊");

        initConversationList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("chat list page");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("chat list page");
    }

    /**
     * Conversation List Page
     */
    private void initConversationList() {
        // Looking for an existing fragment first stops a recreated screen from putting a second
        // conversation list into the same container. When one is found, nothing else is
        // configured.
        ConversationListFragment fragment = (ConversationListFragment) getFragmentManager().findFragmentById(R.id.conversationlist);
        if (fragment == null) {
            try {
                fragment = ConversationListFragment.class.newInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.conversationlist, fragment);
                transaction.commit();

                // commit only schedules the transaction, so the adapter and URI set right after it
                // are already in place when the fragment is actually attached.
                fragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
                Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                        .build();
                fragment.setUri(uri);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
