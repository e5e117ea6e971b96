/*
 * Exercises the cards of MainCasualActivity's user list and UsersRecycleAdapter itself. The tests
 * cover a guest tapping the rose and chat buttons, a signed-in viewer sending a rose before and
 * after the first check-in, and binding a user who has no birthday. In the list, child 0 is the
 * pull-to-refresh header, so the first card is child 1.
 */
package com.branovo.hysteria_android.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.activity.MainCasualActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.privitix.core.adapter.RecyclerViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

public class UsersRecycleAdapterTest extends AppTestCase {

    @Test
    public void guestsRoseButtonDoesNothingAndChatButtonOffersLogin() {
        MainCasualActivity activity = launch(MainCasualActivity.class);
        RecyclerView latest = (RecyclerView) activity.findViewById(R.id.rv_userlist);
        // More than one child means at least one card beyond the header has been laid out.
        waitUntil(() -> latest.getChildCount() > 1);
        View card = latest.getChildAt(1);

        card.findViewById(R.id.btn_send_rose).performClick();
        // Drains the looper so that any dialog or activity start the tap queued would show up in
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(activity));
        // Without sign-in the rose tap leaves the plus marker invisible.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_rose_plus).getVisibility());

        card.findViewById(R.id.btn_chat).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录后可聊天，是否立即登录？", ((TextView) prompt.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The prompt's right button goes to LoginActivity.
        prompt.findViewById(R.id.dialog_right_txt).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
    }


    @Test
    public void cardRoseBeforeTheFirstCheckInShowsTheServersMessageAndAfterItCountsDown() throws Exception {
        signIn("13800000001");
        MainCasualActivity main = launch(MainCasualActivity.class);
        // The list lives in the fragment at position 0 of vp_casual_container, found by
        // FragmentPagerAdapter's tag.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_casual_container + ":0").getView().findViewById(R.id.rv_userlist);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        View decor = main.getWindow().getDecorView();
        // Measures and lays out the window at 480x800 so the list creates child views that can be
        // clicked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View rose = list.getChildAt(1).findViewById(R.id.btn_send_rose);  // 0 是下拉刷新的头部
        // another screen of cards, opened and left, shares the presenter
        Robolectric.buildActivity(MainCasualActivity.class).setup().destroy();

        rose.performClick();
        // Before any check-in the tap must show the server's refusal message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的玫瑰已经送完了，每天签到可以领取玫瑰",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        Context shownOn = ShadowDialog.getLatestDialog().getContext();
        // Unwraps ContextWrapper layers until an Activity is reached; a context that is neither
        // would fail the cast.
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertEquals(main, shownOn);

        ApiInterface api = ApiInterface.ApiFactory.createApi();
        String auth = DbHelper.getAuthHeader(main);
        // Checks in to get the count and stores it locally; one more tap must then lower both the
        // local and the server count by one.
        int flowers = api.onGetSendLogin(auth).execute().body().get("flowers").getAsInt();
        DbHelper.saveOrUpdateConfig(main, new ConfigBean("flowers", String.valueOf(flowers), 1));
        rose.performClick();
        waitUntil(() -> String.valueOf(flowers - 1).equals(DbHelper.getConfig(main, "flowers")));
        assertEquals(flowers - 1, api.onGetSendLogin(auth).execute().body().get("flowers").getAsInt());
    }

    @Test
    public void cardOfAUserWithoutBirthdayShowsTheRest() {
        MainCasualActivity activity = launch(MainCasualActivity.class);
        UserBean user = new UserBean();
        user.setResidence("上海-上海市");
        // The adapter is built directly with a one-item list and bound outside any RecyclerView,
        // and the info line must still contain the residence.
        UsersRecycleAdapter adapter = new UsersRecycleAdapter(activity, R.layout.item_user_list, new ArrayList<>(Collections.singletonList(user)));
        RecyclerViewHolder card = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(card, 0);
        assertTrue(((TextView) card.itemView.findViewById(R.id.tv_info1)).getText().toString().contains("上海-上海市"));
    }
}
