/*
 * Drives the registration wizard, a ViewPager whose steps run from 0 to 7, and checks the profile
 * the test server then returns. open stores the activity and its pager in fields that the other
 * helpers read, so it must run before on, which asserts that the pager is on the step asked for
 * and looks the view up in that step's fragment. tap and row idle the main looper after acting, so
 * posted work and RecyclerView layout finish before the next lookup. confirm accepts the latest
 * dialog at its default values, and warning reads its message. The tests cover a full phone
 * signup, a stop on an empty required field, a social account's save and a refused avatar upload.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.RegisterPageAdapter;
import com.branovo.hysteria_android.utils.DbHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Set by open and read by on and by the tests' assertions.
     */
    private RegisterActivity activity;
    private ViewPager pager;

    private void open(RegisterActivity registerActivity) {
        activity = registerActivity;
        pager = (ViewPager) activity.findViewById(R.id.vp_register);
    }

    /** A view of the step that is showing (checks that the wizard is on that step). */
    private View on(int page, int id) {
        // Fails the test when the wizard did not move to, or stay on, the expected step.
        assertEquals(page, pager.getCurrentItem());
        return ((RegisterPageAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolling first makes the row get laid out; findViewHolderForAdapterPosition returns
        // null for a row that is not attached.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the picker or dialog that is showing, at its starting positions. */
    private static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt));
    }

    private static String warning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Taps the avatar step's upload button and picks a three-byte image in the chooser. */
    private void uploadAvatar() throws Exception {
        // The upload button starts the image chooser, whose result is answered on the next lines.
        tap(on(2, R.id.btn_register_avatar_upload));
        File image = File.createTempFile("avatar", ".jpg");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Replies with RESULT_OK and a "select_result" list holding one path, the shape the screen
        // reads from the chooser.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
    }

    @Test
    public void newPhoneGoesThroughEveryStepIsRegisteredAndOpensMain() throws Exception {
        String phone = "13900000021";
        // as a user does: the entry screen caches the Qiniu token, the login finds no account for the phone
        EntryActivity entry = launch(EntryActivity.class);
        // The avatar upload needs the upload token that the entry screen caches, so the test waits
        // for it before going on.
        waitUntil(() -> DbHelper.getConfig(entry, "qiniu_token") != null);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_getcode);
        // The test server records the code it sent, and the test types that code into the login
        // screen.
        waitUntil(() -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        click(login, R.id.btn_do);
        waitUntil(() -> {   // (the login screen may first have asked for permissions)
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && RegisterActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The started intent is only recorded, so the register screen is launched here by the
        // test.
        open(launch(RegisterActivity.class));

        // After this tap, the server later reports child_gender as 男; in the social test, the boy
        // button gives 女.
        tap(on(0, R.id.btn_childgender_girl));
        tap(on(1, R.id.tv_register_residence));
        // The picker is accepted at its first position, which later reads back as the residence
        // asserted below.
        confirm();
        tap(on(1, R.id.btn_next));

        // The permissions are granted only now, right before the avatar step opens the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uploadAvatar();
        // A successful upload moves the pager to step 3 by itself, so no next button is tapped.
        waitUntil(() -> pager.getCurrentItem() == 3);

        // Row 2 is skipped here because it takes typed text instead of a picker and is filled just
        // below.
        for (int position : new int[]{0, 1, 3, 4, 5, 6}) {   // height, birth, education, income, marriage, house
            tap(row(on(3, R.id.register_list_basic_info), position));
            confirm();
        }
        tap(row(on(3, R.id.register_list_basic_info), 2));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text)).setText("工程师");
        confirm();
        tap(on(3, R.id.btn_next));

        tap(row(on(4, R.id.register_list_alter_info1), 0));
        confirm();
        // Row 1 of this list holds a grid; its item 1 is the character tag that is read back as
        // the one entry of getCharacterStrings.
        tap(row(row(on(4, R.id.register_list_alter_info1), 1).findViewById(R.id.character_grid), 1)
                .findViewById(R.id.character_item_text));
        tap(on(4, R.id.btn_next));

        ((EditText) on(5, R.id.et_descr)).setText("喜欢读书");
        tap(on(5, R.id.btn_next));

        // Row 1 is the height requirement, which reads back as 170.
        tap(row(on(6, R.id.register_list_spouse_info), 1));
        confirm();
        // Steps 6 and 7 move on with a save button instead of next.
        tap(on(6, R.id.btn_save));

        // Grid item 2 becomes the only hope tag asserted at the end.
        tap(row(on(7, R.id.register_grid_spouse_character), 2).findViewById(R.id.character_item_text));
        tap(on(7, R.id.btn_save));

        // The last save finishes the wizard; the profile is then read back through the API with
        // the stored auth header.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        UserBean user = ApiInterface.ApiFactory.createApi().onGetCurrentUser(DbHelper.getAuthHeader(activity)).execute().body();
        assertEquals(String.valueOf(user.getId()), DbHelper.getConfig(activity, "userid"));
        assertEquals("男", user.getChild_gender());
        assertEquals("北京市-市辖区", user.getResidence());
        assertEquals(user.getAvatar(), DbHelper.getConfig(activity, "avatar"));
        // The part of the avatar URL after the host prefix is the key under which the server kept
        // the upload, and its bytes must be the three-byte image.
        assertArrayEquals(new byte[]{1, 2, 3},
                server.uploadedFile(user.getAvatar().substring("http://cdn.avatar-host.example/".length())));
        assertEquals(170, user.getHeight());
        assertEquals("1990-01-01", user.getBirthday());
        assertEquals("工程师", user.getOccupation());
        assertEquals("本科", user.getEducation());
        assertEquals(5000, user.getIncome());
        assertEquals("未婚", user.getMarriage());
        assertEquals("已购房(无贷款)", user.getHouse());
        assertEquals("北京市-市辖区", user.getBirthplace());
        assertEquals(Collections.singletonList("500强"), user.getCharacterStrings());
        assertEquals("喜欢读书", user.getDescr());
        assertEquals(170, user.getRq_height());
        assertEquals("不限", user.getRq_house());  // the house requirement left at its first choice
        assertEquals(Collections.singletonList("性格温和"), user.getRq_hopeStrings());
    }

    @Test
    public void stepWithRequiredChoiceLeftEmptyStaysWithItsMessage() {
        open(launch(RegisterActivity.class));
        tap(on(0, R.id.btn_childgender_boy));
        // Residence is left empty, so next keeps the wizard on step 1 and shows the residence
        // message.
        tap(on(1, R.id.btn_next));
        assertEquals("请正确填写孩子的居住地", warning());

        tap(on(1, R.id.tv_register_residence));
        confirm();
        tap(on(1, R.id.btn_next));
        // Skip moves on to step 3 with no upload.
        tap(on(2, R.id.btn_register_avatar_skip));
        tap(on(3, R.id.btn_next));
        assertEquals("请正确填写孩子的身高", warning());
        // Filling rows 0 and 1 moves the first complaint on to the occupation row, which is still
        // empty.
        tap(row(on(3, R.id.register_list_basic_info), 0));
        confirm();
        tap(row(on(3, R.id.register_list_basic_info), 1));
        confirm();
        tap(on(3, R.id.btn_next));
        assertEquals("请正确填写孩子的职业职务", warning());
        assertEquals(3, pager.getCurrentItem());

        // The toolbar back button goes one step back and restores that step's title.
        tap(activity.findViewById(R.id.tb_register_back));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("上传头像", ((TextView) activity.findViewById(R.id.tb_register_title)).getText().toString());
    }

    @Test
    public void newWechatUserSavesTheProfileToItsAccount() throws Exception {
        // saved as LoginActivity does for a new social account
        JsonObject social = ApiInterface.ApiFactory.createApi().onGetUserTokenWithSocial("weixinapp", "wx-code").execute().body();
        DbHelper.saveToken(RuntimeEnvironment.getApplication(), social.get("token").getAsString());
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("userid", social.get("id").getAsString(), 1));
        // A social_new of "1" marks a new social account; the save below must reset it to "0".
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("social_new", "1", 1));

        open(launch(RegisterActivity.class));
        tap(on(0, R.id.btn_childgender_boy));
        pager.setCurrentItem(7);   // the steps between are the phone user's (above)
        // Items 0 to 9 are tapped; the tenth is refused with the limit message, which leaves nine
        // chosen (asserted at the end).
        for (int i = 0; i < 10; i++) {
            tap(row(on(7, R.id.register_grid_spouse_character), i).findViewById(R.id.character_item_text));
        }
        assertEquals("最多选择9项", warning());
        tap(on(7, R.id.btn_save));

        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertEquals("0", DbHelper.getConfig(activity, "social_new"));
        UserBean user = ApiInterface.ApiFactory.createApi().onGetCurrentUser(DbHelper.getAuthHeader(activity)).execute().body();
        // The profile is saved on the social account's own id; no new account is made.
        assertEquals(social.get("id").getAsLong(), user.getId());
        assertEquals("女", user.getChild_gender());
        assertEquals(9, user.getRq_hopeStrings().size());
    }

    @Test
    public void avatarUploadRefusedByTheHostStaysOnTheStepWithItsMessage() throws Exception {
        // The token has three parts split on ':'; only the middle one is replaced below.
        String[] token = ApiInterface.ApiFactory.createApi().onGetQiniuToken().execute().body().get("token").getAsString().split(":");
        // a cached upload token that the upload host no longer takes
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("qiniu_token", token[0] + ":stale:" + token[2], 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(launch(RegisterActivity.class));
        // Jumps straight to the avatar step; the earlier steps' checks do not run.
        pager.setCurrentItem(2);

        uploadAvatar();
        // Waits until the latest dialog is one with a message view, rather than one without it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        assertEquals("抱歉，上传头像失败，请再试一次", warning());
        // A failed upload leaves the wizard on the avatar step.
        assertEquals(2, pager.getCurrentItem());
    }
}
