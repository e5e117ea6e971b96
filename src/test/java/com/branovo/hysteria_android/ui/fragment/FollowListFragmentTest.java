/*
 * Robolectric tests of MainActivity's Follow tab against the test server. Each test signs in
 * through AppTestCase and sets up server state with direct API calls (roses sent, users followed),
 * then opens MainActivity on the Follow tab and polls the two FollowListFragment pages until their
 * rows match. The pages are looked up by the pager's fragment tag, and rows are told apart from
 * header and footer by the occupation text view they carry. A new signIn switches the user for
 * every later call, because auth() reads the stored header again each time.
 */
package com.branovo.hysteria_android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.ui.activity.ChatActivity;
import com.branovo.hysteria_android.ui.activity.MainActivity;
import com.branovo.hysteria_android.ui.activity.UserDetailActivity;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowListFragmentTest extends AppTestCase {
    /**
     * Made fresh for each test by createApi; it holds no user, so the signed-in user is chosen per
     * call through auth().
     */
    private ApiInterface api;

    private static String auth() {
        // Reads whatever header the latest signIn stored, so helpers called after a second signIn
        // act as the new user.
        return DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
    }

    @Before
    public void createApi() {
        api = ApiInterface.ApiFactory.createApi();
    }

    /** The signed-in user checks in for roses and sends one to each user given. */
    private void sendRoses(int... to) throws Exception {
        // The check-in's reply is not checked; only the sends below must succeed.
        api.onGetSendLogin(auth()).execute();
        for (int id : to) {
            // errCode 0 is the accepted reply; any other code fails the test here, before any
            // screen is opened.
            assertEquals(0, api.onGetUserSendFlower(auth(), id).execute().body().get("errCode").getAsInt());
        }
    }

    /** MainActivity restored on its Follow tab (the home tab stays unmade): page 0 lists the roses sent, 1 those received. */
    private static MainActivity openFollowTab() {
        Bundle state = new Bundle();
        // Index 2 of the tab strip is the Follow tab; passing it as saved state to setup restores
        // the activity onto that tab.
        state.putInt("tab_strip_selected_index", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        // The pager makes its pages after setup returns, so both must exist before callers read
        // their lists.
        waitUntil(() -> page(main, 0) != null && page(main, 1) != null);
        return main;
    }

    private static FollowListFragment page(MainActivity main, int index) {
        // The tag the pager gives each page, "android:switcher:<pager id>:<position>"; the lookup
        // gives null until that page has been made.
        return (FollowListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_follow_container + ":" + index);
    }

    private static RecyclerView list(MainActivity main, int index) {
        // Throws if the page or its view is not made yet, which is why openFollowTab waits for
        // both pages first.
        return (RecyclerView) page(main, index).getView().findViewById(R.id.rv_follows);
    }

    /** The rows laid out (the list's header and footer have no name). */
    private static List<View> rowViews(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are seen, so a row scrolled off screen is not counted.
            if (list.getChildAt(i).findViewById(R.id.tv_occupation) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_occupation)).getText().toString());
        }
        return names;
    }

    @Test
    public void sentRosesShowInSenderSentAndReceiverReceivedList() throws Exception {
        signIn("13800000004");
        sendRoses(5, 6);
        MainActivity sender = openFollowTab();
        // Rows come newest first: the rose to user 6 went out last, so 6's occupation leads and
        // 5's follows.
        waitUntil(() -> rows(list(sender, 0)).equals(Arrays.asList("医生", "会计")));
        assertEquals(0, rows(list(sender, 1)).size());
        // Rows on the sent page carry an unfollow button; on the received page below it is hidden.
        assertEquals(View.VISIBLE, rowViews(list(sender, 0)).get(0).findViewById(R.id.btn_unfollow).getVisibility());

        // Switching users here makes auth() act as user 5 from now on; the new activity loads user
        // 5's lists.
        signIn("13800000005");
        MainActivity receiver = openFollowTab();
        waitUntil(() -> rows(list(receiver, 1)).equals(Arrays.asList("银行职员")));
        assertEquals(0, rows(list(receiver, 0)).size());
        assertEquals(View.GONE, rowViews(list(receiver, 1)).get(0).findViewById(R.id.btn_unfollow).getVisibility());
    }

    @Test
    public void unfollowRemovesRowAndServerRecord() throws Exception {
        signIn("13800000004");
        sendRoses(5, 6, 7);
        MainActivity main = openFollowTab();
        // Roses to 5, 6 and 7 give rows for 7, 6, 5, newest first.
        waitUntil(() -> rows(list(main, 0)).size() == 3);
        // Row 1 is user 6, so its unfollow should leave only the rows for 7 and 5.
        rowViews(list(main, 0)).get(1).findViewById(R.id.btn_unfollow).performClick();
        waitUntil(() -> rows(list(main, 0)).equals(Arrays.asList("设计师", "会计")));
        // The server may still hold the follow for a moment after the row is gone, so it is polled
        // until user 6 reads as not followed; a failed call is rethrown as an AssertionError.
        waitUntil(() -> {
            try {
                return !api.onIsFollowed(auth(), 6).execute().body().get("followed").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The server's list for user 4, page 1, counts the two follows left, 7 and 5.
        assertEquals(2, api.onFollowerMeListDataStore2Api(4, 1).execute().body().getCount());
    }

    @Test
    public void rowOpensDetailAndChatButtonStartsConversation() throws Exception {
        signIn("13800000004");
        sendRoses(6);
        MainActivity main = openFollowTab();
        waitUntil(() -> rows(list(main, 0)).size() == 1);
        View row = rowViews(list(main, 0)).get(0);

        // A row tap starts UserDetailActivity with the row user's id as a long extra.
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6L, detail.getLongExtra("BUNDLE_KEY_ID", 0));

        // the app's own conversation screen answers rong://<package>/conversation/private?targetId=..&title=..
        row.findViewById(R.id.btn_chat).performClick();
        Intent conversation = shadowOf(main).getNextStartedActivity();
        // The intent carries a URI rather than a class, so it is resolved through the package
        // manager to find the activity that answers it.
        assertEquals(ChatActivity.class.getName(), conversation.resolveActivity(main.getPackageManager()).getClassName());
        assertEquals("6", conversation.getData().getQueryParameter("targetId"));
        // ChatActivity is built from that intent, so its toolbar shows the title taken from the
        // intent, here user 6's occupation.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, conversation).setup().get();
        assertEquals("医生", ((Toolbar) chat.findViewById(R.id.common_toolbar)).getTitle());
    }

    @Test
    public void loadMoreAppendsNextPageAndRefreshStartsOver() throws Exception {
        signIn("13800000004");
        // Follows users 1 to 12 except 4, eleven in all: the first page shows 10, load-more adds
        // the last one, a refresh goes back to 10.
        for (int id = 1; id <= 12; id++) {
            if (id != 4) {
                api.onUserFollow(auth(), id).execute();
            }
        }
        MainActivity main = openFollowTab();
        FollowListFragment sent = page(main, 0);
        RecyclerView.Adapter adapter = list(main, 0).getAdapter();
        // the list's adapter holds the pull-to-refresh header and the load-more footer besides the rows
        waitUntil(() -> adapter.getItemCount() == 10 + 2);
        // Calls the fragment's load-more and refresh callbacks directly instead of scrolling or
        // pulling.
        sent.onLoadMore();
        waitUntil(() -> adapter.getItemCount() == 11 + 2);
        sent.onRefresh();
        waitUntil(() -> adapter.getItemCount() == 10 + 2);
    }

    @Test
    public void bothTabsKeepTheirListsWhenTheScreenIsRecreated() throws Exception {
        // User 5 sends a rose to 4, then user 4 sends one to 6: user 4 then has one row on each
        // page.
        signIn("13800000005");
        sendRoses(4);
        signIn("13800000004");
        sendRoses(6);
        Bundle state = new Bundle();
        state.putInt("tab_strip_selected_index", 2);
        // recreate() destroys the activity and builds a new one from its saved state; get()
        // returns the new instance, so page() looks in its fragment manager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).recreate().get();
        waitUntil(() -> page(main, 0) != null && page(main, 1) != null);
        waitUntil(() -> rows(list(main, 0)).equals(Arrays.asList("医生")) && rows(list(main, 1)).equals(Arrays.asList("会计")));
    }
}
