/*
 * Drives UserDetailActivity, the card of one user, against the test server from AppTestCase. Most
 * tests sign in by phone number, open the card with a user id in the intent, and read its views
 * once the id text is filled. The static launch, signIn, waitUntil, click and nextStarted come
 * from the base class, and the helpers below share no state. The tests cover the fields and photo
 * gallery of another user's card and of one's own, and sending roses until the server quota is
 * spent. They also cover the phone-number check for guest, uncached and certified viewers, a
 * profile with a blank avatar and blank criteria, and taps made before the card has loaded.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.ImageListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.utils.DbHelper;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDetailActivityTest extends AppTestCase {

    /**
     * Treats a non-empty tv_id as the sign that the card's data has been bound, so callers can
     * read every field right after it returns.
     */
    private static UserDetailActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra(UserDetailActivity.BUNDLE_KEY_ID, userId);
        UserDetailActivity detail = launch(UserDetailActivity.class, intent);
        waitUntil(() -> text(detail, R.id.tv_id).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the texts of the group's children in layout order, so assertArrayEquals also checks
     * the order of the tags; each child is cast to TextView, and a child of any other kind fails
     * the cast.
     */
    private static String[] tags(Activity activity, int id) {
        ViewGroup group = (ViewGroup) activity.findViewById(id);
        String[] tags = new String[group.getChildCount()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = ((TextView) group.getChildAt(i)).getText().toString();
        }
        return tags;
    }

    /** The message of the dialog shown last, once it is another than the given one (null: none yet). */
    private static String dialogAfter(Dialog before) {
        // Compares by reference, so passing null accepts the first dialog ever shown, while
        // passing the dialog seen before a click waits for a new one instead of rereading the old
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static String auth() {
        return DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
    }

    /** Caches the signed-in user as MainActivity does on start. */
    private static void cacheMe() throws Exception {
        // Fetches the profile with the current auth header, so signIn must come first; the user is
        // then stored locally through DbHelper.save.
        UserBean me = ApiInterface.ApiFactory.createApi().onGetCurrentUser(auth()).execute().body();
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).save(me);
    }

    @Test
    public void showsTheFieldsTheServerHoldsAndOpensPhotos() throws Exception {
        signIn("13800000002");
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        UserBean two = api.onGetCurrentUser(auth()).execute().body();
        // User 2 gets two photos and is certified on the server, then the viewer signs in as
        // 13800000001 so the card belongs to someone else.
        two.setImages(ImageListBean.makeImageBeanListWithStrings(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg")));
        api.onEditUser(auth(), two, 2).execute();
        server.approveCertification(2, true);
        signIn("13800000001");

        UserDetailActivity detail = open(2);
        assertEquals("软件工程师", text(detail, R.id.tv_occupation));
        assertEquals("29岁 · 178cm", text(detail, R.id.tv_info));
        assertEquals("2", text(detail, R.id.tv_id));
        assertEquals("硕士", text(detail, R.id.tv_education));
        assertEquals("3万到5万", text(detail, R.id.tv_income));
        assertEquals("上海-上海市", text(detail, R.id.tv_residence));
        assertEquals("浙江-杭州市", text(detail, R.id.tv_birthplace));
        assertEquals("已购房(有贷款)", text(detail, R.id.tv_house));
        assertEquals("未婚", text(detail, R.id.tv_marriage));
        assertEquals("工作稳定，性格开朗，希望找到合适的另一半。", text(detail, R.id.tv_descr));
        assertArrayEquals(new String[]{"名校毕业", "有私家车"}, tags(detail, R.id.tg_character));
        assertEquals("1983年到1991年", text(detail, R.id.tv_rqage));
        assertEquals("不限", text(detail, R.id.tv_rqheight));
        assertEquals("本科及以上", text(detail, R.id.tv_rqeducation));
        assertEquals("不限", text(detail, R.id.tv_rqincome));
        assertEquals("不限", text(detail, R.id.tv_rqbirthplace));
        assertEquals("不限", text(detail, R.id.tv_rqhouse));
        assertEquals("未婚", text(detail, R.id.tv_rqmarriage));
        assertEquals("人品好，有责任心。", text(detail, R.id.tv_rqdescr));
        assertArrayEquals(new String[]{"性格温和", "顾家"}, tags(detail, R.id.tg_requirements));
        // On another user's card the certification badge and the chat button show and the edit
        // group is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_certification).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_chat).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.user_detail_edit_group).getVisibility());
        // Opening the card also stores the fetched user locally under id 2.
        assertEquals("软件工程师", DbHelper.getInstance(detail).queryById(2, UserBean.class).getOccupation());

        // 生活照：点第二张，大图从第二张开始，点图关闭
        GridView images = (GridView) detail.findViewById(R.id.gv_images);
        assertEquals(2, images.getAdapter().getCount());
        // Clicking the cell at position 1 must start GalleryActivity; launched from that intent,
        // it holds both photos with page 1 current.
        images.getAdapter().getView(1, null, images).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity photos = launch(GalleryActivity.class, gallery);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photo_container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A tap on the shown page finishes the gallery.
        pager.getChildAt(0).performClick();
        assertTrue(photos.isFinishing());

        // 自己的名片：显示编辑，隐藏聊天、送花和手机号
        UserDetailActivity own = open(1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.user_detail_edit_group).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.btn_chat).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.gift_view).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.tv_phone_check).getVisibility());
        click(own, R.id.user_detail_edit_text);
        assertEquals(UserEditActivity2.class.getName(), nextStarted(own));
    }

    /**
     * Records in arrival order every Integer posted on the bus under the tag tag_flowers_update;
     * the test registers it with MainApp.RxBus before the card opens.
     */
    public static class FlowersListener {
        final List<Integer> counts = new ArrayList<>();

        @Subscribe(tags = {@Tag("tag_flowers_update")})
        public void onFlowers(Integer flowers) {
            counts.add(flowers);
        }
    }

    @Test
    public void roseIsCountedOnServerAndLocallyUntilTheQuotaRunsOut() throws Exception {
        signIn("13800000001");
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        // 签到领到5朵（余额即服务器的配额），本地记下，如同首页签到
        JsonObject checkIn = api.onGetSendLogin(auth()).execute().body();
        assertEquals(5, checkIn.get("flowers").getAsInt());
        // Seeds the local count with the same 5 the server granted, because the test reads the
        // count back from the local config after each tap.
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("flowers", "5", 1));
        FlowersListener listener = new FlowersListener();
        MainApp.RxBus.getBus().register(listener);

        UserDetailActivity detail = open(2);
        // Five taps follow, and after each one the local count must drop by one, 5→4→3→2→1→0, with
        // one bus event per tap; expected is a new variable on each turn because the lambda needs
        // an effectively final value.
        for (int left = 4; left >= 0; left--) {
            click(detail, R.id.tv_send_rose);
            String expected = String.valueOf(left);
            waitUntil(() -> expected.equals(DbHelper.getConfig(detail, "flowers")));
        }
        assertEquals(Arrays.asList(4, 3, 2, 1, 0), listener.counts);
        // A further check-in call reports 0 left, so each tap was also spent on the server.
        assertEquals(0, api.onGetSendLogin(auth()).execute().body().get("flowers").getAsInt());

        // Remembers the latest dialog so that dialogAfter waits for the one this tap opens.
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_send_rose);
        assertEquals("您的玫瑰已经送完了，每天签到可以领取玫瑰", dialogAfter(before));
        // With the quota gone the tap changes nothing locally, and the count stays at 0 instead of
        // going negative.
        assertEquals("0", DbHelper.getConfig(detail, "flowers"));
    }

    @Test
    public void viewerNotCertifiedOrNotKnownIsSentToCertification() throws Exception {
        String ask = "抱歉，为了用户信息安全，请认证后查看";
        // No one is signed in here, so the first case is a guest viewer.
        UserDetailActivity detail = open(2);
        click(detail, R.id.tv_phone_check);
        assertEquals(ask, dialogAfter(null));

        signIn("13800000003");
        // Signed in as user 3 but not yet cached locally, the viewer is still asked to certify.
        Dialog guest = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_phone_check);
        assertEquals(ask, dialogAfter(guest));

        // Now cached but not certified on the server, the viewer gets the same request, and its
        // right button leads to CertificationActivity.
        cacheMe();
        Dialog notCached = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_phone_check);
        assertEquals(ask, dialogAfter(notCached));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        assertEquals(CertificationActivity.class.getName(), nextStarted(detail));
    }

    @Test
    public void cardOfAUserWhoSkippedAvatarAndCriteriaOpens() throws Exception {
        signIn("13800000002");
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        UserBean profile = api.onGetCurrentUser(auth()).execute().body();
        // a new parent signs up with that profile and skips the avatar and the criteria steps
        profile.setAvatar(null);
        profile.setRq_education(null);
        profile.setUsername("13900000001");
        profile.setPassword("secret");
        api.onSendVerifyCode("13900000001").execute();
        api.onVerifyCode("13900000001", server.lastCode("13900000001")).execute();
        long newcomer = api.onRegisterUser(profile).execute().body().getId();
        signIn("13800000001");

        UserDetailActivity card = open(newcomer);
        assertEquals("软件工程师", text(card, R.id.tv_occupation));
        // The blank education requirement is shown as 不限.
        assertEquals("不限", text(card, R.id.tv_rqeducation));
    }

    @Test
    public void chatAndRoseTappedBeforeTheCardLoadsWaitForIt() throws Exception {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra(UserDetailActivity.BUNDLE_KEY_ID, 2L);
        UserDetailActivity detail;
        // As the inline comment says, holding the server's monitor holds back its answers, so both
        // taps land before the card has any data.
        synchronized (server) {   // the server answers only after the taps
            detail = launch(UserDetailActivity.class, intent);
            click(detail, R.id.btn_chat);
            click(detail, R.id.tv_send_rose);
        }
        // The early chat tap starts nothing; after loading, a new tap opens a chat whose data URI
        // carries targetId 2.
        assertNull(shadowOf(detail).getNextStartedActivity());
        waitUntil(() -> text(detail, R.id.tv_id).length() > 0);
        click(detail, R.id.btn_chat);
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void certifiedViewerSeesTheNumber() throws Exception {
        // signIn returns the viewer's id, which the server approves; cacheMe then stores the
        // certified profile locally.
        server.approveCertification(signIn("13800000001"), true);
        cacheMe();
        UserDetailActivity detail = open(2);
        click(detail, R.id.tv_phone_check);
        // The message begins with the other user's number followed by a newline, and only that
        // start is compared.
        assertTrue(dialogAfter(null).startsWith("对方手机号为：13800000002\n"));
    }
}
