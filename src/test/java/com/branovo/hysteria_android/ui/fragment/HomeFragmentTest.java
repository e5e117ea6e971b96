/*
 * Tests MainActivity's home tab for a signed-in user against the test server: the latest-user list
 * and banner, the rose check-in in the header, and the location picker, whose choice is read back
 * from the server.
 */
package com.branovo.hysteria_android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.MainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HomeFragmentTest extends AppTestCase {

    /** The user cards of a list, top down. */
    private static List<View> cards(RecyclerView list) {
        List<View> cards = new ArrayList<>();
        // Every adapter position is bound into a fresh holder instead of reading laid-out
        // children, so cards below the screen are seen too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // Only user cards have tv_id; the header and footer positions are dropped here.
            if (holder.itemView.findViewById(R.id.tv_id) != null) {
                cards.add(holder.itemView);
            }
        }
        return cards;
    }

    @Test
    public void signedInUserSeesLatestListAndBanner() throws Exception {
        signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        RecyclerView latest = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_container + ":0").getView().findViewById(R.id.rv_userlist);
        // More than 2 items means at least one card besides the header and footer.
        waitUntil(() -> latest.getAdapter().getItemCount() > 2);
        List<String> ids = new ArrayList<>();
        for (View card : cards(latest)) {
            ids.add(((TextView) card.findViewById(R.id.tv_id)).getText().toString());
        }
        // The server's first page, newest first
        assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), ids);
        // The signed-in call asks only for USER_FILTER's fields: user 12's hopes come, his character tags don't
        assertEquals(2, ((ViewGroup) cards(latest).get(0).findViewById(R.id.tg_requirements)).getChildCount());
        assertEquals(0, ((ViewGroup) cards(latest).get(0).findViewById(R.id.tg_character)).getChildCount());
        // The banner shows once its data has arrived, so it is polled rather than read at once.
        waitUntil(() -> main.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkInAddsRosesOncePerDay() throws Exception {
        signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        // The first check-in of the day raises the count from nothing to 5 and the streak to one
        // day.
        click(main, R.id.rose_line);
        TextView roses = (TextView) main.findViewById(R.id.tv_rose_count);
        waitUntil(() -> roses.getText().toString().equals("5"));
        assertEquals("已连续登录1天", ((TextView) main.findViewById(R.id.tv_login_days)).getText().toString());
        // A second check-in the same day opens a dialog that says the roses were already taken,
        // and the count stays at 5.
        click(main, R.id.tv_login_days);
        // The latest dialog may not yet be the check-in one, so the view's presence is tested
        // before its text.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_left) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_left)).getText().toString().equals("今日已获得"));
        assertEquals("5", roses.getText().toString());
    }

    @Test
    public void locationSwitchSavesThePlaceOnTheServer() throws Exception {
        // signIn returns the user's id, used below to read that user straight from the server.
        long id = signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_location);
        // The picker opens on Beijing; Tianjin (one city) and then Jiangsu, whose city column starts on its first city
        View provinces = ShadowDialog.getLatestDialog().findViewById(R.id.province);
        dragUp(provinces, 1);
        dragUp(provinces, 8);
        // The right-hand button of the picker dialog confirms the chosen province and city.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        TextView location = (TextView) main.findViewById(R.id.tb_location);
        waitUntil(() -> location.getText().toString().equals("南京市"));
        // A plain OkHttp call without auth header reads the stored user, so the check does not go
        // through the app's own API code.
        String user = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "users/" + id + "/").build())
                .execute().body().string();
        // The server keeps the place as "province-city", while the toolbar shows only the city.
        assertEquals("江苏省-南京市", new JsonParser().parse(user).getAsJsonObject().get("location").getAsString());
    }
}
