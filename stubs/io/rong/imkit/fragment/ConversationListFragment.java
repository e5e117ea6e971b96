/* Stand-in for the RongCloud IM SDK's ConversationListFragment (not served here): only the members this app calls.
   With no chat cloud here there are no conversations, so it shows a plain text saying so. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;
    /**
     * 列出哪些会话类型，例如 rong://<包名>/conversationlist?private=false
     */
    private Uri mUri;

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return emptyText(inflater, "暂无会话");
    }

    /** The plain centred text that stands for an empty list. */
    static View emptyText(LayoutInflater inflater, String text) {
        TextView empty = new TextView(inflater.getContext());
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty.setGravity(Gravity.CENTER);
        empty.setText(text);
        return empty;
    }
}
