/*
 * Exercises the settings screen's update check, APK download and logout against the test server
 * that AppTestCase provides. updateService grants storage, builds an UpdateService and registers
 * its binder for that component, so a later bind from the activity receives this instance; the
 * download tests call it before launching the activity. apk(fill) builds a 250 KiB payload of one
 * repeated byte, so two fills give files of equal size and different content, which the hash test
 * relies on. answer polls the latest dialog until its message starts with the given text. A
 * finished download is expected at apkFile, and the install intent is recorded on the service's
 * shadow.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UpdateService;
import com.branovo.hysteria_android.utils.VersionHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

public class PreferenceActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the downloaded APK is expected; the 200000 in the name is the version code the tests
     * pass to server.setVersion.
     */
    private final File apkFile = new File(Environment.getExternalStorageDirectory(), "appupdate/download/apk/app-200000.apk");

    /** Storage granted, and binding UpdateService hands over its binder (Robolectric binds no service itself). */
    private UpdateService updateService() {
        // Granted at application level, so the service's own storage checks pass as well as the
        // activity's.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // Any bindService for this component name now gets the real service's binder, which lets
        // the activity and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.onBind(null));
        // FileProvider keeps the storage folder of the test that used it first
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        return service;
    }

    private static byte[] apk(int fill) {
        // 250 * 1024 = 256000 bytes.
        byte[] bytes = new byte[250 * 1024];
        // The fill is cast to a byte, so apk(7) and apk(8) differ in every byte but have the same
        // length.
        Arrays.fill(bytes, (byte) fill);
        return bytes;
    }

    /** Waits for the check's answer: the dialog whose message starts so. */
    private static Dialog answer(String message) {
        waitUntil(() -> {
            // The message view is null while the latest dialog has no such view, and the lambda
            // then keeps waiting instead of failing.
            TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
            return view != null && view.getText().toString().startsWith(message);
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsPassesTheHashCheckAndInstalls() throws Exception {
        UpdateService service = updateService();
        PreferenceActivity activity = launch(PreferenceActivity.class);
        assertEquals("v1.6.7.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        click(activity, R.id.rl_update);
        // The server has no newer version set yet, so this first check must end in the up-to-date
        // answer.
        answer("当前为最新版本");

        byte[] apk = apk(7);
        // The version code 200000 makes the download land at the apkFile path.
        server.setVersion(200000, "2.0.0", "新功能", apk);
        click(activity, R.id.rl_update);
        // The right-hand button accepts the offer and starts the download through the bound
        // service.
        answer("检测到新的版本").findViewById(R.id.dialog_right_txt).performClick();
        // The install is started from the service's context, not the activity's, so the test polls
        // the service's shadow.
        waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI comes from FileProvider under this authority, not from a plain file
        // path.
        assertEquals("com.branovo.hysteria_android.fileProvider", install.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertFalse(activity.progressDialog.isShowing());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must remain, and it must be the completion one; the wait covers
        // its update arriving after the install starts.
        waitUntil(() -> notifications.size() == 1
                && "已完成下载，点击更新".equals(shadowOf(notifications.getAllNotifications().get(0)).getContentTitle()));
    }

    @Test
    public void downloadWithAWrongHashIsRefused() {
        UpdateService service = updateService();
        server.setVersion(200000, "2.0.0", "新功能", apk(7));
        PreferenceActivity activity = launch(PreferenceActivity.class);
        click(activity, R.id.rl_update);
        Dialog ask = answer("检测到新的版本");
        // the file changes on the server after the check: same size, other content
        server.setVersion(200000, "2.0.0", "新功能", apk(8));
        ask.findViewById(R.id.dialog_right_txt).performClick();
        // Closing the progress dialog marks the end of the refused download; after that there must
        // be no install, no file and no notification.
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertNull(shadowOf(service).getNextStartedActivity());
        assertFalse(apkFile.exists());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitUntil(() -> notifications.size() == 0);
    }

    @Test
    public void logoutDisablesTheTokenAndOpensEntry() throws Exception {
        PreferenceActivity guest = launch(PreferenceActivity.class);
        // Without a sign-in, the logout row stays hidden, while the legal row still works.
        assertEquals(View.GONE, guest.findViewById(R.id.rl_logout).getVisibility());
        click(guest, R.id.rl_legal);
        assertEquals(LegalActivity.class.getName(), nextStarted(guest));

        signIn("13800000003");
        PreferenceActivity activity = launch(PreferenceActivity.class);
        click(activity, R.id.rl_logout);
        // Confirms the logout dialog; the token and the stored user id must be cleared right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        assertNull(DbHelper.getAuthHeader(activity));
        assertNull(DbHelper.getConfig(activity, "userid"));
        assertEquals(EntryActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void downloadWithoutALengthHeaderStillCompletesAndInstalls() throws Exception {
        UpdateService service = updateService();
        byte[] apk = apk(7);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);  // chunked: no Content-Length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        chunked.start();
        // Drives the service directly without the activity; the expected size and the SHA-256 of
        // the payload are given up front, so the check does not depend on a response length.
        service.setUrl("http://localhost:" + chunked.getAddress().getPort() + "/app-200000.apk")
                .setApkSize(apk.length, MessageDigest.getInstance("SHA-256").digest(apk)).startDownloadApp();
        waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
        // Stopped only after the install has started, so the whole body has been read by then.
        chunked.stop(0);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void storageDeniedBeforeIsAskedForAgainWhenTheUpdateIsAccepted() {
        server.setVersion(200000, "2.0.0", "新功能", apk(7));
        PreferenceActivity activity = launch(PreferenceActivity.class);
        // The rationale flag stands in for an earlier denial; storage is not granted here because
        // updateService is not called.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(activity, R.id.rl_update);
        answer("检测到新的版本").findViewById(R.id.dialog_right_txt).performClick();
        // Accepting the update must ask for storage again, using the helper's request code.
        assertEquals(VersionHelper.EXTERNAL_STORAGE_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
