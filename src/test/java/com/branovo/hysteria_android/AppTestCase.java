package com.branovo.hysteria_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.NetworkManager;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.branovo.hysteria_android.utils.WechatManager;
import com.google.gson.JsonObject;
import com.privitix.core.api.RestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Base of the app's tests: a fresh server replacement on a free port, the app pointed at it, fresh app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        RestApi.getInstance().setBaseUrl(server.url());
        clearStatic(DbHelper.class, "liteOrm");
        clearStatic(MainApp.RxBus.class, "mBus");
        clearStatic(UploadHelper.class, "uploadManager");
        clearStatic(NetworkManager.class, "networkManager");
        clearStatic(WechatManager.class, "manager");
    }

    @After
    public void stopServer() {
        // ButterKnife ignores clicks until a runnable it posts has run
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs a phone in through the server's SMS-code flow and stores the token as LoginActivity does. */
    protected long signIn(String phone) throws Exception {
        ApiInterface api = ApiInterface.ApiFactory.createApi();
        api.onSendVerifyCode(phone).execute();
        String code = server.lastCode(phone);
        api.onVerifyCode(phone, code).execute();
        api.onSetpasswordWithCode(phone, code, phone + code).execute();
        JsonObject login = api.onGetToken(phone, phone + code).execute().body();
        DbHelper.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
        DbHelper.saveOrUpdateConfig(RuntimeEnvironment.getApplication(),
                new ConfigBean("userid", login.get("id").getAsString(), 1));
        return login.get("id").getAsLong();
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that the given one started last, by class name (null: none). */
    protected static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a picker column up by the given number of rows (40dp each; negative: down), as a finger would. */
    protected static void dragUp(View column, int rows) {
        float y = 500, to = y - rows * 40 * column.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        column.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, to, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Clicks the list's row at the position (scrolled into view first). */
    protected static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
