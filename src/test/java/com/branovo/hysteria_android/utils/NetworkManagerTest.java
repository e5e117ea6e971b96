/*
 * Checks MainActivity's reaction to connectivity broadcasts: with no active network it shows the
 * network-error dialog and the chat token stays unset; once the network is back, a new broadcast
 * makes it load again until the chat token and money_top configs are stored.
 */
package com.branovo.hysteria_android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NetworkManagerTest extends AppTestCase {

    private static String warning() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void mainReloadsWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The starting network is kept so that it can be put back later.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        launch(MainActivity.class);
        // Launched before signIn, so the first dialog is the login-expired warning.
        assertEquals("登录状态失效，请重新登录", warning());
        signIn("13800000003");

        // A null active network plus the broadcast stands for losing the connection; idling the
        // looper delivers the broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络错误", warning());
        // Signed in, but with no network nothing stored the chat token.
        assertNull(DbHelper.getConfig(app, "chat_token"));

        shadowOf(connectivity).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both configs are set only by the load that follows the network's return.
        waitUntil(() -> DbHelper.getConfig(app, "chat_token") != null && DbHelper.getConfig(app, "money_top") != null);
    }
}
