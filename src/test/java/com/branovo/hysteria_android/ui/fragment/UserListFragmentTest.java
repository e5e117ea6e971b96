/*
 * Tests the guest lists in MainCasualActivity's pager: latest users page by page, the hot tab with
 * its badges, card taps, refresh, a failed first load with retry, and a failed load-more. The test
 * screen lays out only a couple of cards, so paging is driven by scrolling to the end and idling
 * the main looper, and layoutTall enlarges the screen before every card's id is read. The API base
 * URL is switched through RestApi.getInstance() to make requests fail and then succeed again. Row
 * counts exclude the adapter's header and footer.
 */
package com.branovo.hysteria_android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.EntryActivity;
import com.branovo.hysteria_android.ui.activity.MainCasualActivity;
import com.branovo.hysteria_android.ui.activity.UserDetailActivity;
import com.branovo.hysteria_android.ui.widget.CustomLoadingMoreFooter;
import com.privitix.core.api.RestApi;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A guest's latest and hot user lists in MainCasualActivity, on a 480x800 screen. */
@Config(qualifiers = "w480dp-h800dp")
public class UserListFragmentTest extends AppTestCase {

    private static UserListFragment page(Activity activity, int position) {
        // The tag the pager gives each page; the cast to MainCasualActivity throws for any other
        // activity.
        return (UserListFragment) ((MainCasualActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_casual_container + ":" + position);
    }

    /** Lays the screen out 480 wide and this tall, so that the list binds every row. */
    private static void layoutTall(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs force this size whatever the configured screen is, and the layout that
        // follows places every row that fits.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, height);
    }

    /** Rows (header and footer aside) the list holds. */
    private static int rows(UserListFragment list) {
        // The adapter also counts the pull-to-refresh header and the load-more footer, hence the
        // 2; an empty list reads 0.
        return list.mRecyclerView.getAdapter().getItemCount() - 2;
    }

    /** The ids that the shown cards read, top down. */
    private static List<String> shownIds(UserListFragment list) {
        List<String> ids = new ArrayList<>();
        // Only laid-out children are read; the header and footer have no tv_id and are skipped.
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            TextView id = (TextView) list.mRecyclerView.getChildAt(i).findViewById(R.id.tv_id);
            if (id != null) {
                ids.add(id.getText().toString());
            }
        }
        return ids;
    }

    /** Scrolls the list to its end as a finger would, letting the animation run out. */
    private static void scrollToEnd(UserListFragment list) {
        // The last adapter position is the footer, so the scroll brings it in, which is what asks
        // for the next page.
        list.mRecyclerView.smoothScrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
        // Twenty steps of 100 ms give the scroll animation two seconds of main-looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The text the load-more footer shows (null: none). */
    private static String footerText(UserListFragment list) {
        // The footer counts only while it is laid out; off screen, or with no visible text, this
        // gives null.
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            View child = list.mRecyclerView.getChildAt(i);
            if (child instanceof CustomLoadingMoreFooter) {
                ViewGroup footer = (ViewGroup) child;
                for (int j = 0; j < footer.getChildCount(); j++) {
                    View view = footer.getChildAt(j);
                    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                        return ((TextView) view).getText().toString();
                    }
                }
            }
        }
        return null;
    }

    private static MainCasualActivity openLatest() {
        MainCasualActivity activity = launch(MainCasualActivity.class);
        // Ten rows is one full first page from the server.
        waitUntil(() -> rows(page(activity, 0)) == 10);
        return activity;
    }

    @Test
    public void guestSeesLatestUsersPageByPageUntilNoNext() {
        EntryActivity entry = launch(EntryActivity.class);
        // The guest button starts MainCasualActivity; the test then launches it on its own, as a
        // started intent is only recorded.
        click(entry, R.id.btn_casual);
        assertEquals(MainCasualActivity.class.getName(), nextStarted(entry));

        MainCasualActivity activity = openLatest();
        UserListFragment latest = page(activity, 0);
        // Only the first two cards fit the test screen.
        assertEquals(Arrays.asList("12", "11"), shownIds(latest));

        scrollToEnd(latest);
        // The first scroll to the end loads page two, giving 12 rows, 10 and 2.
        waitUntil(() -> rows(latest) == 12);
        scrollToEnd(latest);
        // A second scroll finds no next page, so the count stays at 12.
        assertEquals(12, rows(latest));

        // 6000 tall is enough to lay out all 12 cards and the footer, which now says there is no
        // more.
        layoutTall(activity, 6000);
        assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"), shownIds(latest));
        assertEquals("没有更多了", footerText(latest));
    }

    @Test
    public void hotTabShowsOnlyHotUsersWithTheirBadges() {
        // Only user 1 is certified, so of the hot users only 1's card should show the badge.
        server.approveCertification(1, true);
        MainCasualActivity activity = openLatest();
        ((TabLayout) activity.findViewById(R.id.tl_users)).getTabAt(1).select();
        UserListFragment hot = page(activity, 1);
        waitUntil(() -> rows(hot) == 3);
        scrollToEnd(hot);
        assertEquals(3, rows(hot));

        layoutTall(activity, 3000);
        assertEquals(Arrays.asList("6", "3", "1"), shownIds(hot));
        assertEquals("没有更多了", footerText(hot));
        int[] badges = new int[3];
        for (int i = 0; i < 3; i++) {
            // Child 0 is the header, so the cards sit at children 1 to 3.
            badges[i] = hot.mRecyclerView.getChildAt(i + 1).findViewById(R.id.iv_certification).getVisibility();
        }
        // The arrays are compared as strings so that a failure prints both.
        assertEquals(Arrays.toString(new int[]{View.INVISIBLE, View.INVISIBLE, View.VISIBLE}), Arrays.toString(badges));
    }

    @Test
    public void cardTapOpensThatUsersDetail() {
        MainCasualActivity activity = openLatest();
        // Child 0 is the header and child 1 user 12's card, so child 2 is user 11's card.
        page(activity, 0).mRecyclerView.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11L, intent.getLongExtra("BUNDLE_KEY_ID", 0));
    }

    @Test
    public void refreshStartsOverFromTheFirstPage() {
        MainCasualActivity activity = openLatest();
        UserListFragment latest = page(activity, 0);
        scrollToEnd(latest);
        waitUntil(() -> rows(latest) == 12);
        scrollToEnd(latest);

        // The refresh button drops page two: 12 rows back to 10, and the next scroll loads page
        // two again.
        click(activity, R.id.fab_refresh);
        waitUntil(() -> rows(latest) == 10);
        scrollToEnd(latest);
        waitUntil(() -> rows(latest) == 12);
    }

    @Test
    public void unreachableServerShowsReloadThatLoadsTheList() {
        // Port 1 on localhost gives no answer here, so the first load fails and the error view
        // replaces the list.
        RestApi.getInstance().setBaseUrl("http://localhost:1/");
        MainCasualActivity activity = launch(MainCasualActivity.class);
        UserListFragment latest = page(activity, 0);
        waitUntil(() -> latest.networkErrorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, latest.mRecyclerView.getVisibility());

        RestApi.getInstance().setBaseUrl(server.url());
        // With the base URL restored, the reload button loads the first page and hides both the
        // error view and the progress bar.
        latest.errorReload.performClick();
        waitUntil(() -> rows(latest) == 10);
        assertEquals(View.GONE, latest.networkErrorView.getVisibility());
        assertEquals(View.GONE, latest.progressBar.getVisibility());
        assertEquals(View.VISIBLE, latest.mRecyclerView.getVisibility());
    }

    @Test
    public void loadMoreThatFailsKeepsTheListAndLoadsThatPageNextTime() {
        MainCasualActivity activity = openLatest();
        UserListFragment latest = page(activity, 0);
        RestApi.getInstance().setBaseUrl(server.url() + "gone/");  // answered 404
        synchronized (server) {  // the server answers once the second scroll has brought the loading footer in
            scrollToEnd(latest);
            scrollToEnd(latest);
        }
        // The footer is gone once the failed load ends, and the rows stay at the first page's 10.
        waitUntil(() -> footerText(latest) == null);
        assertEquals(10, rows(latest));

        RestApi.getInstance().setBaseUrl(server.url());
        // Scrolling back to the top and down again brings the footer back in, which asks for page
        // two again and now gets it.
        latest.mRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scrollToEnd(latest);
        waitUntil(() -> rows(latest) == 12);
    }
}
