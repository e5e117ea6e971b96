/* Stand-in for the RongCloud IM SDK's ConversationFragment (not served here): only the members this app calls.
   With no chat cloud here no messages come, so it shows a plain text saying so. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConversationFragment extends Fragment {
    /**
     * 会话，例如 rong://<包名>/conversation/private?targetId=..&title=..
     */
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return ConversationListFragment.emptyText(inflater, "暂无消息");
    }
}
