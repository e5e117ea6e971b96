/*
 * Tests MainActivity's start-up: fetching the chat token and prices for a signed-in user, opening
 * each tab, showing in-app messages, and the prompt shown when no login is stored. signIn from the
 * base class decides which path a test takes.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.MessageManager;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    @Test
    public void signedInStartFetchesChatTokenAndPricesAndEveryTabOpens() throws Exception {
        signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        // The token and the prices arrive through separate requests, so the test waits for both
        // values.
        waitUntil(() -> DbHelper.getConfig(main, "chat_token") != null && DbHelper.getConfig(main, "money_auth") != null);
        assertTrue(DbHelper.getConfig(main, "chat_token").startsWith("chat-1-"));
        assertEquals("299", DbHelper.getConfig(main, "money_auth"));
        assertEquals("30", DbHelper.getConfig(main, "money_top"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tsv_navigate_bar)).getChildAt(2);
        // Tab 0 is already showing at launch. Each other tab's fragment must have a view once its
        // click has been processed.
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab_strip_fragment:" + i).getView());
        }
    }

    @Test
    public void inAppMessageForThisScreenShowsACardConsumedOnClose() throws Exception {
        signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        // The "custom" field carries the message as a JSON string, and its label ties it to
        // MainActivity.
        JSONObject push = new JSONObject().put("custom", new JSONObject().put("message_label", "MainActivity")
                .put("message_id", "m1").put("message_type", "0").put("message_content", "欢迎").toString());
        MessageManager.messageHandler.dealWithCustomMessage(main, new UMessage(push));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog card = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message is stored until the card is closed, and the positive button removes it.
        assertEquals(1, MessageManager.queryMessage(main, "MainActivity").size());
        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageManager.queryMessage(main, "MainActivity").size());
    }

    @Test
    public void withoutStoredLoginWarnsAndOpensEntry() {
        MainActivity main = launch(MainActivity.class);
        // With nothing stored from a login, the dialog's right button leads to EntryActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        assertEquals(EntryActivity.class.getName(), nextStarted(main));
    }
}
