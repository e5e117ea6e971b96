package com.branovo.hysteria_android.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.activity.MainCasualActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UsersRecycleAdapterTest extends AppTestCase {

    @Test
    public void guestsRoseButtonDoesNothingAndChatButtonOffersLogin() {
        MainCasualActivity activity = launch(MainCasualActivity.class);
        RecyclerView latest = (RecyclerView) activity.findViewById(R.id.rv_userlist);
        waitUntil(() -> latest.getChildCount() > 1);
        View card = latest.getChildAt(1);

        card.findViewById(R.id.btn_send_rose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(activity));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_rose_plus).getVisibility());

        card.findViewById(R.id.btn_chat).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录后可聊天，是否立即登录？", ((TextView) prompt.findViewById(R.id.tv_dialog_message)).getText().toString());
        prompt.findViewById(R.id.dialog_right_txt).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
    }
}
