/*
 * Covers paying for certification and for a hot promotion through PayActivity, along with its bank
 * transfer, other and third-party channels. PaidPayTask replaces the Alipay SDK call when a test
 * asks for it: it marks the order paid on the test server and reports success. Without it, the
 * real call fails and the fail panel shows. currentUser reads the user's flags back from the
 * server and stores them as MainActivity would. payFrom launches PayActivity from a screen's
 * button and waits for either result panel.
 */
package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.utils.DbHelper;
import com.google.gson.JsonObject;
import com.privitix.core.api.RestApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import server.AppServer;
import server.PaidOrders;

public class PayActivityTest extends AppTestCase {

    private static AppServer paidServer;

    @Before
    public void payingServer() {
        paidServer = server;
    }

    /** Test code only: Alipay answers that the order was paid, and tells the server so. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Result status 9000 is Alipay's success code, so PayActivity takes this answer as a
            // completed payment.
            PaidOrders.markPaid(paidServer, orderInfo);
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "");
            return result;
        }
    }

    /** The server's view of the signed-in user, stored locally as MainActivity does. */
    private static UserBean currentUser() throws Exception {
        UserBean user = ApiInterface.ApiFactory.createApi()
                .onGetCurrentUser(DbHelper.getAuthHeader(RuntimeEnvironment.getApplication())).execute().body();
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).save(user);
        return user;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Opens PayActivity as the given screen asks and pays with the first channel (Alipay). */
    private static PayActivity payFrom(Activity screen, int payButton) {
        // PayActivity is launched with the intent the screen started, so the screen's extras
        // decide what is being paid for.
        click(screen, payButton);
        PayActivity pay = launch(PayActivity.class, shadowOf(screen).getNextStartedActivity());
        click(pay, R.id.btn_go_pay);
        waitUntil(() -> pay.findViewById(R.id.ll_pay_success).getVisibility() == View.VISIBLE
                || pay.findViewById(R.id.ll_pay_fail).getVisibility() == View.VISIBLE);
        return pay;
    }

    @Test
    public void unpaidCertificationLeavesTheUserUncertified() throws Exception {
        signIn("13800000004");
        currentUser();
        // A stored money_auth price overrides the default, so both screens show "￥199".
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(), new ConfigBean("money_auth", "199", 1));
        CertificationActivity certification = launch(CertificationActivity.class);
        assertEquals("￥199", text(certification, R.id.btn_price));

        PayActivity pay = payFrom(certification, R.id.btn_pay);
        assertEquals("￥199", text(pay, R.id.tv_price));
        // Certification offers 3 channels, while the hot promotion below offers 2.
        assertEquals(3, ((RecyclerView) pay.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_fail).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ns_pay_view).getVisibility());
        // asked all the same, the server confirms no order that nothing paid
        JsonObject verify = ApiInterface.ApiFactory.createApi()
                .onVerfyPayResult(DbHelper.getAuthHeader(pay), "alipay", pay.payNum, 1).execute().body();
        // A non-zero errCode means the server did not confirm the order. The user stays
        // uncertified, and no screen follows.
        assertNotEquals(0, verify.get("errCode").getAsInt());
        assertEquals(0, currentUser().getAuthenticated());
        assertNull(nextStarted(pay));

        click(pay, R.id.btn_repay);
        // Repay brings the payment view back for another attempt.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ns_pay_view).getVisibility());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidCertificationIsVerifiedAndLeadsToTheDocuments() throws Exception {
        signIn("13800000004");
        currentUser();
        PayActivity pay = payFrom(launch(CertificationActivity.class), R.id.btn_pay);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_success).getVisibility());
        assertEquals("上传认证资料", text(pay, R.id.tv_to_upload));
        // A pay_type of 2 matches the PAY_TYPE extra passed to the upload screen below.
        assertEquals("2", DbHelper.getConfig(pay, "pay_type"));
        // paid, documents still to come
        waitUntil(() -> DbHelper.getInstance(pay).queryById("4", UserBean.class).getAuthenticated() == 4);
        assertEquals(4, currentUser().getAuthenticated());

        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent upload = shadowOf(pay).getNextStartedActivity();
        assertEquals(UploadDocumentActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(2, upload.getIntExtra("PAY_TYPE", 0));

        CertificationActivity again = launch(CertificationActivity.class);
        click(again, R.id.btn_pay);
        // A second certification attempt only shows the "already certified" message and starts
        // nothing.
        assertEquals("已经认证", lastMessage());
        assertNull(nextStarted(again));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidHotPromotionMakesTheUserHot() throws Exception {
        signIn("13800000004");
        currentUser();
        HotPayActivity hot = launch(HotPayActivity.class);
        assertEquals("￥30/周", text(hot, R.id.tv_price));
        PayActivity pay = payFrom(hot, R.id.btn_go_pay);
        assertEquals(2, ((RecyclerView) pay.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_success).getVisibility());
        assertEquals("返回首页", text(pay, R.id.tv_to_upload));
        // The paid promotion sets hot to 7 on the server, and "返回首页" returns to MainActivity.
        assertEquals(7, currentUser().getHot());

        click(pay, R.id.tv_to_upload);
        assertEquals(MainActivity.class.getName(), nextStarted(pay));

        HotPayActivity again = launch(HotPayActivity.class);
        click(again, R.id.btn_go_pay);
        assertEquals("您已上热门", lastMessage());
        assertNull(nextStarted(again));
    }

    @Test
    public void bankTransferAndOtherChannelsOpenTheirScreens() throws Exception {
        signIn("13800000004");
        // Channel 1 leads to UnionPayActivity, which shows the user id 4 for the transfer note and
        // goes on to upload with PAY_TYPE 3.
        PayActivity pay = launch(PayActivity.class);   // no extras: certification
        RecyclerView channels = (RecyclerView) pay.findViewById(R.id.rv_pay_list);
        channels.getChildAt(1).performClick();
        click(pay, R.id.btn_go_pay);
        UnionPayActivity union = launch(UnionPayActivity.class, shadowOf(pay).getNextStartedActivity());
        assertEquals("转账备注请填写您的ID：4", text(union, R.id.tv_remarks));
        click(union, R.id.btn_next);
        Intent upload = shadowOf(union).getNextStartedActivity();
        assertEquals(UploadDocumentActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(3, upload.getIntExtra("PAY_TYPE", 0));

        channels.getChildAt(2).performClick();
        click(pay, R.id.btn_go_pay);
        OtherPayActivity other = launch(OtherPayActivity.class, shadowOf(pay).getNextStartedActivity());
        // Storage permissions are granted before the long click, because saving the QR image needs
        // them.
        shadowOf(other.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        other.findViewById(R.id.iv_alipay_qr).performLongClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "daqinjia/大亲家支付宝二维码.jpg");
        assertEquals("保存路径：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // The toast names the saved file's path, and the file must not be empty.
        assertTrue(saved.length() > 0);

        assertEquals("第三方支付", text(launch(ThirdPayActivity.class), R.id.tv_third_pay_info));
    }

    @Test
    public void refusedOrderLeavesThePayButtonForARetry() throws Exception {
        // The server already has user 3 as hot, so it refuses the order. The screen shows the
        // order-failed toast and leaves the button enabled.
        signIn("13800000003");   // hot on the server, not stored here yet
        HotPayActivity hot = launch(HotPayActivity.class);
        click(hot, R.id.btn_go_pay);
        PayActivity pay = launch(PayActivity.class, shadowOf(hot).getNextStartedActivity());
        click(pay, R.id.btn_go_pay);
        waitUntil(() -> "下单失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.btn_go_pay).isEnabled());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ns_pay_view).getVisibility());

        // Pointing the client at an unused port makes the request fail on the network, which gives
        // the network error toast. The button still stays enabled for a retry.
        RestApi.getInstance().setBaseUrl("http://localhost:1/");   // nothing listens there
        click(pay, R.id.btn_go_pay);
        waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.btn_go_pay).isEnabled());
    }
}
