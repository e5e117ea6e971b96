/*
 * Tests PersonFragment shown alone in an AppCompatActivity, against the test server: the rose
 * check-in dialog opened from the info list, the certification item and the signed-out name.
 * Dialogs are followed with nextDialog, which waits until the latest dialog is a different object
 * from the one given, and started activities are read from the host's shadow. One test stores the
 * current user in DbHelper before showing the tab; the others let the tab fetch it from the
 * server.
 */
package com.branovo.hysteria_android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.ui.activity.CertificationActivity;
import com.branovo.hysteria_android.ui.activity.RoseDetailActivity;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PersonFragmentTest extends AppTestCase {

    /** The Person tab as MainActivity's tab strip adds it, in a bare host activity. */
    public static PersonFragment showPerson() {
        AppCompatActivity host = launch(AppCompatActivity.class);
        PersonFragment person = new PersonFragment();
        // commitNow adds the fragment at once, so its view exists when this returns; idling the
        // main looper then runs the work the fragment posted while starting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, person).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return person;
    }

    public static String text(PersonFragment person, int id) {
        // Throws if the fragment has no view or the id is not a TextView.
        return ((TextView) person.getView().findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Dialog nextDialog(Dialog previous) {
        // With null as previous, any dialog shown ends the wait; otherwise a new one must appear.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkInAddsRosesOnceAndSaysSoTheSecondTimeThatDay() throws Exception {
        signIn("13800000003");
        PersonFragment person = showPerson();
        // The id shows once the tab has loaded the signed-in user, user 3.
        waitUntil(() -> "3".equals(text(person, R.id.tv_user_id)));
        RecyclerView list = (RecyclerView) person.getView().findViewById(R.id.info_list);

        clickItem(list, 3);  // 获取玫瑰
        Dialog first = nextDialog(null);
        // First check-in: 5 roses, first day, and the local config key flowers caches the same 5.
        assertEquals("5", text(first, R.id.tv_rose_count));
        assertEquals("1", text(first, R.id.tv_day_count));
        assertEquals("5", DbHelper.getConfig(RuntimeEnvironment.getApplication(), "flowers"));
        // Closing the first dialog before the second click, so that nextDialog waits for a new
        // one.
        first.findViewById(R.id.iv_close).performClick();

        clickItem(list, 3);
        Dialog second = nextDialog(first);
        // The second check-in that day shows the already-received title and the same count of 5.
        assertEquals("今日已获得", text(second, R.id.tv_title_left));
        assertEquals("5", text(second, R.id.tv_rose_count));
        assertTrue(text(second, R.id.tv_subleft_title).startsWith("请明天再来"));
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        // The server also still holds 5, so the second click added nothing.
        assertEquals(5, ApiInterface.ApiFactory.createApi().onGetCurrentUser(auth).execute().body().getFlowers());

        second.findViewById(R.id.tv_check_rose_detail).performClick();
        assertEquals(RoseDetailActivity.class.getName(), nextStarted(person.getActivity()));
        // The started intent is only recorded, so RoseDetailActivity is launched on its own to
        // check its title.
        Toolbar toolbar = (Toolbar) launch(RoseDetailActivity.class).findViewById(R.id.common_toolbar);
        assertEquals("幸福玫瑰", toolbar.getTitle());
    }

    @Test
    public void certificationItemFollowsTheServersStateAndSignedOutShowsNotLoggedIn() throws Exception {
        // No user is signed in or stored yet, so the tab shows the signed-out name.
        assertEquals("未登入", text(showPerson(), R.id.tv_user_name));

        signIn("13800000003");
        // MainActivity stores the signed-in user at start; the tab shows it from there
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).save(
                ApiInterface.ApiFactory.createApi().onGetCurrentUser(auth).execute().body());
        PersonFragment person = showPerson();
        assertEquals("护士", text(person, R.id.tv_user_name));
        RecyclerView list = (RecyclerView) person.getView().findViewById(R.id.info_list);

        clickItem(list, 2);  // 认证家长, not certified
        // The start may come after a reply from the server, so it is polled.
        waitUntil(() -> shadowOf(person.getActivity()).peekNextStartedActivity() != null);
        assertEquals(CertificationActivity.class.getName(), nextStarted(person.getActivity()));

        // Once the server marks user 3 certified, the same item opens the hotline dialog instead
        // of starting CertificationActivity, and the badge icon shows.
        server.approveCertification(3, true);
        Dialog before = ShadowDialog.getLatestDialog();
        clickItem(list, 2);
        Dialog hotline = nextDialog(before);
        assertEquals("客服热线", text(hotline, R.id.tv_dialog_title));
        // Null: the click after approval started no activity.
        assertNull(shadowOf(person.getActivity()).getNextStartedActivity());
        assertEquals(View.VISIBLE, person.getView().findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void certificationItemWorksForAUserFetchedAtStart() throws Exception {
        signIn("13800000003");  // not stored yet: the tab fetches it
        PersonFragment person = showPerson();
        waitUntil(() -> "3".equals(text(person, R.id.tv_user_id)));
        // Loading the user alone starts no activity; only the item click below does.
        assertNull(shadowOf(person.getActivity()).peekNextStartedActivity());

        clickItem((RecyclerView) person.getView().findViewById(R.id.info_list), 2);  // 认证家长
        waitUntil(() -> shadowOf(person.getActivity()).peekNextStartedActivity() != null);
        assertEquals(CertificationActivity.class.getName(), nextStarted(person.getActivity()));
    }
}
