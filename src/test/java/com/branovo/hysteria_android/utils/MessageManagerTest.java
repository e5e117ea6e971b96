/*
 * Tests the push path for custom messages. A UMessage whose "custom" field holds a JSON string is
 * handed to the push handler; MessageManager stores it under its label and MainActivity shows it
 * as an AlertDialog card. Closing the card deletes the stored message, and a payload missing
 * fields is not stored.
 */
package com.branovo.hysteria_android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.model.MessageBean;
import com.branovo.hysteria_android.ui.activity.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MessageManagerTest extends AppTestCase {

    private static long cards() {
        // Counts every AlertDialog shown during the test, closed ones included.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void customPushIsStoredShownOnceAsACardAndGoneWhenClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(MainActivity.class);
        // the handler MainApp registered with the push agent
        UmengMessageHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "mMessageHandler");
        // Four fields: the label names the screen the card belongs to, and the content is the
        // card's text.
        JSONObject custom = new JSONObject().put("message_label", "MainActivity").put("message_id", "m1")
                .put("message_type", "0").put("message_content", "欢迎");
        // The payload travels as a JSON string under "custom", not as a nested object.
        handler.dealWithCustomMessage(app, new UMessage(new JSONObject().put("custom", custom.toString())));

        List<MessageBean> stored = MessageManager.queryMessage(app, "MainActivity");
        assertEquals(1, stored.size());
        assertEquals("m1", stored.get(0).id);
        waitUntil(() -> cards() == 1);
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("MainActivity", shadowOf(card).getTitle().toString());

        // The positive button closes the card and deletes the stored message.
        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> MessageManager.queryMessage(app, "MainActivity").isEmpty());
        // After the message-event post and a new MainActivity, the count is still 1: the deleted
        // message brings no second card.
        MainApp.RxBus.getBus().post("innerMessage", "");
        launch(MainActivity.class);
        assertEquals(1, cards());
    }

    @Test
    public void customPushWithoutAFieldIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only two of the first test's four fields: type and content are left out.
        JSONObject custom = new JSONObject().put("message_label", "MainActivity").put("message_id", "m2");
        // The handler is called directly, without launching MainActivity first.
        MessageManager.messageHandler.dealWithCustomMessage(app, new UMessage(new JSONObject().put("custom", custom.toString())));
        assertEquals(0, MessageManager.queryMessage(app, "MainActivity").size());
    }
}
