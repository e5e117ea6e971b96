/*
 * Drives UserEditActivity2, the two-tab profile editor, against the test server. A test signs in,
 * opens the editor on a tab, edits rows through picker and text dialogs, taps the toolbar menu to
 * save, then fetches the stored profile by id and compares it. The rows helper finds a tab's
 * fragment by the tag FragmentPagerAdapter gives it, so the pager must have its adapter before any
 * lookup, and openEditor waits for that. The photo tests write PNG files into the cache dir, cache
 * an upload token under qiniu_token, pass the chosen paths back as activity results and check the
 * bytes the server received. When the upload host refuses, the screen must show a message and stay
 * open.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.ImageListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.fragment.PersonFragment;
import com.branovo.hysteria_android.ui.fragment.PersonFragmentTest;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class UserEditActivity2Test extends AppTestCase {

    /**
     * The init_bar_position extra selects the tab the pager starts on, as the criteria test checks
     * with tab 1.
     */
    private static UserEditActivity2 openEditor(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditActivity2.class);
        intent.putExtra("init_bar_position", tab);
        UserEditActivity2 editor = launch(UserEditActivity2.class, intent);
        // the pages come with the server's profile
        waitUntil(() -> ((ViewPager) editor.findViewById(R.id.vp_user_edit)).getAdapter() != null);
        return editor;
    }

    private static RecyclerView rows(UserEditActivity2 editor, int tab, int listId) {
        // The tag is "android:switcher:" plus the pager id plus ":" plus the position; if the
        // fragment is not attached yet, findFragmentByTag returns null and getView throws.
        String tag = "android:switcher:" + R.id.vp_user_edit + ":" + tab;  // FragmentPagerAdapter's tag
        return (RecyclerView) editor.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
    }

    /** Drags the open picker's column by the rows (positive: further down its list) and confirms. */
    private static void pick(int column, int rows) {
        // The column is a child index inside cp_picker; dragUp moves it by the given rows and the
        // right button confirms, so the picker must be the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dragUp(((ViewGroup) dialog.findViewById(R.id.cp_picker)).getChildAt(column), rows);
        dialog.findViewById(R.id.dialog_right_txt).performClick();
    }

    /** Types into the open SweetEditableDialog and saves. */
    private static void type(String text) {
        // Like pick, it acts on the latest dialog, so it must follow the click that opened the
        // editable dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_text)).setText(text);
        dialog.findViewById(R.id.dialog_right_txt).performClick();
    }

    /**
     * Waiting for isFinishing lets the save complete before the profile is read back through
     * onUserDataStore2Api.
     */
    private static UserBean save(UserEditActivity2 editor, long id) throws Exception {
        click(editor, R.id.tb_register_menu);
        waitUntil(editor::isFinishing);
        return ApiInterface.ApiFactory.createApi().onUserDataStore2Api(id).execute().body();
    }

    @Test
    public void editedOccupationAndHeightAreSavedOnTheServerAndShownOnThePersonTab() throws Exception {
        long id = signIn("13800000003");
        PersonFragment person = PersonFragmentTest.showPerson();
        waitUntil(() -> "护士".equals(PersonFragmentTest.text(person, R.id.tv_user_name)));
        RecyclerView list = (RecyclerView) person.getView().findViewById(R.id.info_list);
        // Runs the queued main-looper work so the list's rows are bound before a view holder is
        // looked up; without it the lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.basic_info_text_uf);
        assertEquals("", hint.getText().toString());  // her profile is complete: no "请补充完整"
        // Row 0 of the person list starts the editor with an intent that must ask for tab 0, and
        // the test launches the editor from that intent itself.
        clickItem(list, 0);  // 孩子资料
        Intent intent = shadowOf(person.getActivity()).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("init_bar_position", -1));
        UserEditActivity2 editor = launch(UserEditActivity2.class, intent);
        RecyclerView rows = rows(editor, 0, R.id.user_info_list);

        // Row 4 is the occupation, row 1 the height and row 2 the birthday; the age is saved from
        // the birthday, so the expected age is the current year minus 1992.
        clickItem(rows, 4);
        type("医生");
        clickItem(rows, 1);
        pick(0, -12);  // 160cm → 172cm
        clickItem(rows, 2);
        pick(0, 0);    // 出生年月 as it is (1992年3月): the age follows it
        UserBean saved = save(editor, id);

        assertEquals("医生", saved.getOccupation());
        assertEquals(172, saved.getHeight());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1992, saved.getAge());
        assertEquals("1992-03-01", saved.getBirthday());
        // The person tab already shows the new occupation by the time save returns.
        assertEquals("医生", PersonFragmentTest.text(person, R.id.tv_user_name));
    }

    @Test
    public void matchCriteriaSavedInTheSecondTabAreOnTheServer() throws Exception {
        long id = signIn("13800000003");
        UserEditActivity2 editor = openEditor(1);
        assertEquals(1, ((ViewPager) editor.findViewById(R.id.vp_user_edit)).getCurrentItem());
        RecyclerView rows = rows(editor, 1, R.id.user_hope_info_list);

        // Row 0 opens the age-range dialog, and its left button keeps 不限, which is saved as 0 for
        // both birth years.
        clickItem(rows, 0);  // 年龄范围: 不限
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_txt).performClick();
        clickItem(rows, 1);
        // Under pick's sign rule, -5 moves five rows toward the start of the height list and 1
        // moves one row further down the education list.
        pick(0, -5);         // 不限 starts at 170cm以上 → 175cm以上
        clickItem(rows, 2);
        pick(0, 1);          // 本科及以上 → 硕士及以上
        clickItem(rows, 5);
        pick(0, 2);          // 住房情况: 不限 → 已购房(有贷款)
        clickItem(rows, 7);
        type("有稳定工作");
        // Row 8 may lie below the screen, so it is scrolled in and the looper drained before its
        // tag grid is read.
        rows.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = (RecyclerView) rows.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.character_grid);
        TextView tag = (TextView) tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.character_item_text);
        tag.performClick();  // 我希望他/她: the first tag
        UserBean saved = save(editor, id);

        assertEquals(0, saved.getRq_birthyear_from());
        assertEquals(0, saved.getRq_birthyear_to());
        assertEquals(175, saved.getRq_height());
        assertEquals("硕士及以上", saved.getRq_education());
        assertEquals("已购房(有贷款)", saved.getRq_house());
        assertEquals("有稳定工作", saved.getRq_descr());
        // The expected tag is read from the shown view, so the test does not depend on the wording
        // of the tag list.
        assertTrue(saved.getRq_hopeStrings().contains(tag.getText().toString()));

        // After the save, a fresh editor on tab 1 must still open a picker for the stored 不限 age
        // range.
        clickItem(rows(openEditor(1), 1, R.id.user_hope_info_list), 0);  // the saved 不限 opens the picker again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG in the app cache dir and returns
     * its path; the size is what the scaling check looks at.
     */
    private static String writeImage(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static String key(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void chosenLifePhotosAndAvatarAreUploadedAndSavedWithTheProfile() throws Exception {
        long id = signIn("13800000003");
        // A valid token from the API is cached as the editor would find it, and the storage and
        // camera permissions are granted up front.
        String token = ApiInterface.ApiFactory.createApi().onGetQiniuToken().execute().body().get("token").getAsString();
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("qiniu_token", token, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The 1300-wide image is over the 1200px limit named below and the 300-wide one is under
        // it.
        String big = writeImage("big.png", 1300, 700);
        String small = writeImage("small.png", 300, 200);
        UserEditActivity2 editor = openEditor(0);
        RecyclerView rows = rows(editor, 0, R.id.user_info_list);

        // Row 0 is the avatar; the chooser's result carries the small file in select_result, and
        // the closing of the progress dialog marks the end of its upload.
        clickItem(rows, 0);  // 头像
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(small))));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());

        // Row 10 is the life photos; ImagesUploadActivity is launched from the intent the editor
        // started, and its first grid tile is the add tile.
        clickItem(rows, 10);  // 生活照
        Intent upload = shadowOf(editor).getNextStartedActivity();
        ImagesUploadActivity photos = launch(ImagesUploadActivity.class, upload);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.image_upload_grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();  // the add tile
        chooser = shadowOf(photos).getNextStartedActivity();
        // The chooser is asked for at most 6 images.
        assertEquals(6, chooser.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(big, small))));
        // The menu uploads both files and finishes with their URLs in selectedImages.
        click(photos, R.id.tb_register_menu);
        waitUntil(photos::isFinishing);
        Intent result = shadowOf(photos).getResultIntent();
        ArrayList<String> urls = result.getStringArrayListExtra("selectedImages");
        assertEquals(2, urls.size());
        int[] widths = new int[2];
        // Decodes only the bounds of each stored file to read its width, and sorting removes any
        // dependence on upload order.
        for (int i = 0; i < 2; i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            byte[] stored = server.uploadedFile(key(urls.get(i)));
            BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
            widths[i] = bounds.outWidth;
        }
        Arrays.sort(widths);
        // 1300 exceeds 1200 and is halved to 650, while 300 is stored as it is.
        assertArrayEquals(new int[]{300, 650}, widths);  // the one over 1200px scaled down by 2
        // Feeding the upload screen's result back to the editor makes the saved profile carry
        // these URLs.
        shadowOf(editor).receiveResult(upload, Activity.RESULT_OK, result);
        UserBean saved = save(editor, id);

        assertEquals(urls, saved.getImagesUrl());
        assertTrue(saved.getAvatar().startsWith("http://image.cdn.example/"));
        // The avatar is stored byte for byte as the chosen small PNG.
        assertArrayEquals(Files.readAllBytes(new File(small).toPath()), server.uploadedFile(key(saved.getAvatar())));
    }

    @Test
    public void lifePhotoUploadRefusedStaysWithTheMessage() throws Exception {
        signIn("13800000003");
        // This token is one the test server refuses; the screen is launched directly with one
        // image already listed under upload_images.
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("qiniu_token", "expired", 1));
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), ImagesUploadActivity.class)
                .putStringArrayListExtra("upload_images", new ArrayList<>(Arrays.asList(writeImage("small.png", 300, 200))));
        ImagesUploadActivity photos = launch(ImagesUploadActivity.class, upload);
        click(photos, R.id.tb_register_menu);
        // After the refusal the toast shows, the progress dialog is no longer showing and the
        // screen stays open for another try.
        waitUntil(() -> "上传失败，请检查网络再次上传".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(photos.isFinishing());
    }

    @Test
    public void lifePhotosAllRemovedAreSavedAsNone() throws Exception {
        long id = signIn("13800000003");
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        UserBean three = api.onGetCurrentUser(auth).execute().body();
        // Seeds one life photo on the server so the upload screen opens with it at position 0.
        three.setImages(ImageListBean.makeImageBeanListWithStrings(Arrays.asList("http://image.cdn.example/a.jpg")));
        api.onEditUser(auth, three, id).execute();
        UserEditActivity2 editor = openEditor(0);

        clickItem(rows(editor, 0, R.id.user_info_list), 10);  // 生活照
        Intent upload = shadowOf(editor).getNextStartedActivity();
        ImagesUploadActivity photos = launch(ImagesUploadActivity.class, upload);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.image_upload_grid);
        // Deleting the only photo leaves nothing to upload, so the menu finishes the screen
        // without any wait.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        click(photos, R.id.tb_register_menu);
        assertTrue(photos.isFinishing());
        shadowOf(editor).receiveResult(upload, Activity.RESULT_OK, shadowOf(photos).getResultIntent());

        // An emptied photo list is saved as zero URLs.
        assertEquals(0, save(editor, id).getImagesUrl().size());
    }

    @Test
    public void avatarUploadRefusedByTheHostSaysItFailed() throws Exception {
        signIn("13800000003");
        // Assumes the token has at least three colon-separated parts, and only the middle part is
        // replaced.
        String[] token = ApiInterface.ApiFactory.createApi().onGetQiniuToken().execute().body().get("token").getAsString().split(":");
        // a cached upload token that the upload host no longer takes
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("qiniu_token", token[0] + ":stale:" + token[2], 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEditActivity2 editor = openEditor(0);

        clickItem(rows(editor, 0, R.id.user_info_list), 0);  // 头像
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(writeImage("a.png", 30, 20)))));
        // Waits until the latest dialog has a message view, then checks its text.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        assertEquals("抱歉，上传头像失败，请再试一次",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
    }
}
