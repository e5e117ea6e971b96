/*
 * Tests the document upload screen: picking images into its required and optional grids, checking
 * the phone number, uploading the images with the cached upload token, submitting, and the success
 * or failure panel that follows. open signs in, caches a fresh upload token under "qiniu_token",
 * grants the chooser's permissions and launches with PAY_TYPE 2. pick writes a JPEG of the given
 * size to the cache directory, taps the grid's add tile and answers the chooser with that path.
 * Failures are caused by replacing the cached token or by marking the account already certified on
 * the server.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class UploadDocumentActivityTest extends AppTestCase {

    /** Signs in, keeps the Qiniu token as EntryActivity does, grants the picker's permissions, opens the screen. */
    private UploadDocumentActivity open(String phone) throws Exception {
        signIn(phone);
        Application app = RuntimeEnvironment.getApplication();
        String token = ApiInterface.ApiFactory.createApi().onGetQiniuToken().execute().body().get("token").getAsString();
        DbHelper.saveOrUpdateConfig(app, new ConfigBean("qiniu_token", token, 1));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(UploadDocumentActivity.class, new Intent(app, UploadDocumentActivity.class).putExtra("PAY_TYPE", 2));
    }

    /** A JPEG in the app's cache dir, chosen through the grid's add tile as the picker would return it. */
    private static void pick(Activity activity, int grid, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed at quality 80 gives a real JPEG with the requested
            // dimensions.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ((RecyclerView) activity.findViewById(grid)).getChildAt(0).findViewById(R.id.item_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }

    private static String lastMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void uploadedDocumentsPutTheAccountUnderReview() throws Exception {
        UploadDocumentActivity upload = open("13800000004");
        click(upload, R.id.btn_upload);
        // With no image picked, the upload stops at the first check.
        assertEquals("请添加认证图片", lastMessage());

        pick(upload, R.id.rv_data_required, "id-card.jpg", 2400, 1500);   // downscaled before the upload
        pick(upload, R.id.rv_data_alter, "house.jpg", 300, 200);
        ((EditText) upload.findViewById(R.id.et_phone_number)).setText("1391234567");
        click(upload, R.id.btn_upload);
        // Ten digits are refused before anything is sent.
        assertEquals("请输入正确的手机号码", lastMessage());

        ((EditText) upload.findViewById(R.id.et_phone_number)).setText("13912345678");
        // With eleven digits, the images are uploaded and the documents submitted.
        click(upload, R.id.btn_upload);
        waitUntil(() -> upload.findViewById(R.id.ll_upload_success).getVisibility() == View.VISIBLE);
        assertEquals("恭喜您，上传成功！", ShadowToast.getTextOfLatestToast());
        // After the submission, the server reports authenticated as 3 for this account.
        assertEquals(3, ApiInterface.ApiFactory.createApi().onGetCurrentUser(DbHelper.getAuthHeader(upload))
                .execute().body().getAuthenticated());

        // On success, the screen finishes itself and opens the main screen.
        waitUntil(upload::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(upload));
    }

    @Test
    public void failedImageUploadEndsTheWaitWithTheMessage() throws Exception {
        UploadDocumentActivity upload = open("13800000004");
        // Replaced after open, so the image upload uses a token the host refuses.
        DbHelper.saveOrUpdateConfig(upload, new ConfigBean("qiniu_token", "expired", 1));
        pick(upload, R.id.rv_data_required, "id-card.jpg", 300, 200);
        ((EditText) upload.findViewById(R.id.et_phone_number)).setText("13912345678");
        click(upload, R.id.btn_upload);
        waitUntil(() -> "上传失败，请检查网络再次上传".equals(ShadowToast.getTextOfLatestToast()));
        // The failure must also dismiss the waiting dialog, not only show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedDocumentsShowTheFailurePanel() throws Exception {
        // User 1 is already certified, so the server refuses the submission.
        server.approveCertification(1, true);   // already certified
        UploadDocumentActivity upload = open("13800000001");
        pick(upload, R.id.rv_data_required, "id-card.jpg", 300, 200);
        ((EditText) upload.findViewById(R.id.et_phone_number)).setText("13912345678");
        click(upload, R.id.btn_upload);
        waitUntil(() -> upload.findViewById(R.id.ll_upload_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upload.findViewById(R.id.nsv_upload_view).getVisibility());
        // A refusal starts no other screen.
        assertNull(nextStarted(upload));

        // Re-upload hides the failure panel and shows the form again.
        click(upload, R.id.btn_re_upload);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.nsv_upload_view).getVisibility());
    }

    @Test
    public void sixthPhotoOfAGridShowsAndItsAddTileGoes() throws Exception {
        UploadDocumentActivity upload = open("13800000003");
        // Six picks fill the grid, which then holds six photos after the add tile.
        for (int i = 0; i < 6; i++) {
            pick(upload, R.id.rv_data_alter, "house" + i + ".jpg", 30, 20);
        }
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.rv_data_alter);
        // Idling lets the grid lay out its rows before their holders are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Once the sixth photo is added, the add tile at position 0 is hidden, and the sixth photo
        // at position 6 is shown.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(6).itemView.getVisibility());
    }
}
