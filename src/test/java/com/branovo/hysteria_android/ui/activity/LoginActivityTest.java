/*
 * Covers the login screen's two ways in, a phone code and a WeChat authorization, against the test
 * server. sendCode opens the screen, consumes the permission request it starts first and waits for
 * the toast confirming the code was sent. The code is then read from the server and typed in.
 * WeChat is mocked by shadowing the SDK's request call and by replaying a response through
 * WXEntryActivity. Each test checks which screen opens next and what DbHelper has stored.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /** Opens the login screen (its permission request goes out first) and sends a code to the phone. */
    private LoginActivity sendCode(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        // The permission request is taken off the queue here, so the next started activity seen
        // later is the screen the login leads to.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_getcode);
        waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the get-code button is no longer clickable.
        assertFalse(login.findViewById(R.id.btn_getcode).isClickable());
        return login;
    }

    private static void enterCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        click(login, R.id.btn_do);
    }

    @Test
    public void existingAccountLogsInWithTheSentCode() throws Exception {
        LoginActivity login = sendCode("13800000003");
        String code = server.lastCode("13800000003");
        enterCode(login, code);
        // Peeking leaves the started intent in place for nextStarted to read.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login));
        assertEquals("3", DbHelper.getConfig(login, "userid"));
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        // The stored auth header is accepted by the server as user 3.
        assertEquals(3, api.onGetCurrentUser(DbHelper.getAuthHeader(login)).execute().body().getId());
        // the password set is no guess from the phone and the code
        assertFalse(api.onGetToken("13800000003", "13800000003" + code).execute().isSuccessful());
    }

    @Test
    public void wrongCodeStaysWithTheFailureMessage() {
        LoginActivity login = sendCode("13800000003");
        // The value "000000x" has seven characters, so it is wrong whatever code was sent.
        enterCode(login, "000000x");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误，请重试", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(nextStarted(login));
        assertNull(DbHelper.getToken(login));
    }

    @Test
    public void newPhoneGoesToRegisterWithPhoneAndPasswordSaved() {
        LoginActivity login = sendCode("13900000099");
        String code = server.lastCode("13900000099");
        enterCode(login, code);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), nextStarted(login));
        assertEquals("13900000099", DbHelper.getConfig(login, "username"));
        // The stored password is neither the phone followed by the code nor shorter than 16
        // characters.
        assertNotEquals("13900000099" + code, DbHelper.getConfig(login, "password"));
        assertTrue(DbHelper.getConfig(login, "password").length() >= 16);
    }

    /** Test code only: WeChat is installed, so the SDK hands the request on to it. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    public static class InstalledWechat {
        @Implementation
        protected boolean sendReq(BaseReq req) {
            // Returning true tells the SDK that WeChat accepted the request, with no WeChat app
            // present.
            return true;
        }
    }

    /** The SDK's API object, a subclass of the one above, takes the same shadow. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplV10")
    public static class InstalledWechatApi extends InstalledWechat {
    }

    /** WeChat answers an authorization through the app's WXEntryActivity. */
    private static void answerFromWechat(LoginActivity login) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The fixed code is what the server receives from the WXEntryActivity callback.
        resp.code = "wx-auth-code";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The SDK sends the packed response as an activity start from the login screen. The test
        // takes that intent and adds the token extra that marks it as coming from WeChat.
        MMessageActV2.send(login, args);
        Intent fromWechat = shadowOf(login).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        WXEntryActivity entry = launch(WXEntryActivity.class, fromWechat);
        // WXEntryActivity passes the result on and finishes.
        assertTrue(entry.isFinishing());
    }

    @Test
    @Config(shadows = {InstalledWechat.class, InstalledWechatApi.class})
    public void wechatAuthCodeFromTheCallbackLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        // Discards the permission request started on launch.
        shadowOf(login).getNextStartedActivity();
        click(login, R.id.wechat_login);
        answerFromWechat(login);

        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), nextStarted(login));
        // The social_new flag is set to "1", and the stored password is the username followed by
        // the user id.
        assertEquals("1", DbHelper.getConfig(login, "social_new"));
        assertEquals(DbHelper.getConfig(login, "username") + DbHelper.getConfig(login, "userid"),
                DbHelper.getConfig(login, "password"));
    }

    @Test
    public void refusedWechatRequestLeavesNothingWaiting() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        shadowOf(login).getNextStartedActivity();
        // no WeChat here: the SDK refuses the request and the screen says nothing
        click(login, R.id.wechat_login);
        // With no shadow installed, the SDK refuses the request, so nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        answerFromWechat(login);   // a later WeChat result is no login
        // The sleep gives any background request time to finish, and idling runs what it posted,
        // so the assertions below cannot pass only because they ran too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(login));
        assertNull(DbHelper.getConfig(login, "userid"));
    }
}
