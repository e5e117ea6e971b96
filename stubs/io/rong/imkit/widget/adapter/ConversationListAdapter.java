/* Stand-in for the RongCloud IM SDK's ConversationListAdapter (not served here): only the members this app calls.
   With no chat cloud here there are no conversations to list, so it only keeps the context it is made with. */
package io.rong.imkit.widget.adapter;

import android.content.Context;

public class ConversationListAdapter {
    private final Context mContext;

    public ConversationListAdapter(Context context) {
        mContext = context;
    }
}
