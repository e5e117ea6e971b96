/*
 * Checks that MainActivity, once signed in, obtains a chat token, connects to the chat SDK,
 * mirrors unread counts on its chat tab and app icon, and serves user info to the SDK. Private
 * state is read through reflection: the unread observer from MainActivity and the provider from a
 * static RongIM field. launchConnected restores the activity on its chat tab and waits until the
 * observer field is set, which the tests treat as the sign of a connection.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;

public class MainActivityChatTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a declared, possibly private, field. Pass null as the object for a static field.
     */
    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** MainActivity's unread observer, which it registers once the chat SDK reports a connection. */
    private static IUnReadMessageObserver unreadObserver(MainActivity main) throws Exception {
        return (IUnReadMessageObserver) field(MainActivity.class, main, "mIUnReadMessageObserver");
    }

    private static View tab(MainActivity main, int index) {
        // Child 2 of the navigation bar holds the tab views, and index picks a tab within it.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tsv_navigate_bar)).getChildAt(2)).getChildAt(index);
    }

    /** MainActivity restored on its chat tab (the home tab's requests are no part of these tests), once connected. */
    private static MainActivity launchConnected() throws Exception {
        Bundle state = new Bundle();
        // This saved-state key makes the activity restore with tab 1, the chat tab, selected.
        state.putInt("tab_strip_selected_index", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        waitUntil(() -> {
            try {
                return unreadObserver(main) != null;
            } catch (Exception e) {
                // Reflection failures are rethrown as AssertionError so the wait fails the test
                // instead of looping.
                throw new AssertionError(e);
            }
        });
        return main;
    }

    @Test
    public void signInFetchesChatTokenAndConnectsWithIt() throws Exception {
        signIn("13800000004");
        MainActivity main = launchConnected();
        // The token the server issues for user 4 starts with "chat-4-".
        assertTrue(DbHelper.getConfig(app, "chat_token").startsWith("chat-4-"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.conversationlist) instanceof ConversationListFragment);

        // the SDK reports unread messages: the chat tab and the app icon show the count
        TextView badge = (TextView) tab(main, 1).findViewById(R.id.tab_strip_badge);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of 3 shows "3" on the tab badge and posts a notification whose number is 3. A
        // count of 0 hides the badge and removes all notifications.
        unreadObserver(main).onCountChanged(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        Notification icon = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(3, icon.number);
        unreadObserver(main).onCountChanged(0);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void userInfoProviderGivesCurrentUserAndFetchesUnknownOnes() throws Exception {
        signIn("13800000004");
        launchConnected();
        // the chat SDK asks the provider that MainActivity installed for the names and avatars it shows
        RongIM.UserInfoProvider provider = (RongIM.UserInfoProvider) field(RongIM.class, null, "sUserInfoProvider");
        // The current user is stored locally during connection, so the provider can answer for
        // user 4 from the database.
        waitUntil(() -> DbHelper.getInstance(app).queryById(4, UserBean.class) != null);
        assertEquals("4", provider.getUserInfo("4").getUserId());
        // User 6 is not stored yet, so the first call returns null and starts a fetch. Once the
        // user reaches the database, the same call returns that user.
        assertNull(provider.getUserInfo("6"));
        waitUntil(() -> DbHelper.getInstance(app).queryById(6, UserBean.class) != null);
        assertEquals("6", provider.getUserInfo("6").getUserId());
    }
}
