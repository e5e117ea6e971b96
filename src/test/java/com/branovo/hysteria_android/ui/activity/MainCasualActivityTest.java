/*
 * Checks the guest main screen: toolbar menu entries, the chat and follow tabs sending the user to
 * login, and the selected tab surviving recreation. Tabs are chosen by clicking inside the
 * navigation strip and looked up by the fragment tag "tab_strip_fragment:" plus the index.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.fragment.EmptyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainCasualActivityTest extends AppTestCase {

    private static void selectTab(MainCasualActivity activity, int index) {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tsv_navigate_bar);
        ((ViewGroup) strip.getChildAt(strip.getChildCount() - 1)).getChildAt(index).performClick();
        // Idling lets the fragment transaction for the click complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(MainCasualActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("tab_strip_fragment:" + index);
    }

    @Test
    public void guestMenuAndChatAndFollowTabsLeadToLogin() {
        MainCasualActivity activity = launch(MainCasualActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.common_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_login, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(PreferenceActivity.class.getName(), nextStarted(activity));

        // For a guest, tabs 1 and 2 each show an EmptyFragment whose login button opens
        // LoginActivity.
        for (int index = 1; index <= 2; index++) {
            selectTab(activity, index);
            Fragment empty = tab(activity, index);
            assertTrue(empty instanceof EmptyFragment);
            empty.getView().findViewById(R.id.btn_login).performClick();
            // lets ButterKnife's click debouncer enable clicks again
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void selectedTabSurvivesRecreation() {
        ActivityController<MainCasualActivity> controller = Robolectric.buildActivity(MainCasualActivity.class).setup();
        selectTab(controller.get(), 2);
        // After recreation, tab 2 is shown and tab 0 is hidden, so the selection has been restored
        // rather than reset to the first tab.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainCasualActivity activity = controller.get();
        assertFalse(tab(activity, 2).isHidden());
        assertTrue(tab(activity, 0).isHidden());
    }
}
